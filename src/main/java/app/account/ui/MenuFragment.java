/*
 * Builds the function menu: each block from a menu JSON becomes a header row, a flow of function
 * chips and a divider in container. onCreateView compares two stored version numbers and either
 * hands the load to MenuRequestCallback or parses the cached JSON itself, grouping functions under
 * blocks by fid. addBlock builds one block and wires its header to show or hide the chips while
 * rotating the arrow with the shared animations. The root view is inflated once and reused across
 * onCreateView calls.
 */
package app.account.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.simplebox.R;
import com.zenmelin.simplebox.view.AutoFlowLayout;
import com.zenmelin.simplebox.view.SplashView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.box.base.BaseFragment;
import com.box.app.bean.FunctionItem;
import app.common.helper.AppHelper;
import com.bumptech.glide.Glide;

public class MenuFragment extends BaseFragment {
    public static final int CODE = 0;
    public Context context;
    public LayoutInflater inflater;
    public View rootView;
    public RotateAnimation expandAnim;
    public RotateAnimation collapseAnim;
    /**
     * Created when the fragment is constructed and passed to each chip's click through the
     * adapter.
     */
    public Handler handler = new Handler();
    public LinearLayout container;
    public SplashView splashView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Setup below runs only on the first call; later calls return the same view with its
            // blocks already built.
            rootView = inflater.inflate(R.layout.menu, container, false);
            context = getContext();
            this.inflater = LayoutInflater.from(getContext());
            //初始化
            splashView = rootView.findViewById(R.id.progress);
            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            this.container = rootView.findViewById(R.id.ll_1);
            //版本判断，一致就读缓存，小就取网络
            int menuVersion = AppHelper.getPrefs("SimpleBox").getInt("MenuVersion", 1);
            int thisMenuVersion = AppHelper.getPrefs("SimpleBox").getInt("ThisMenuVersion", 0);
            if (menuVersion > thisMenuVersion) {
                AppHelper.request(new MenuRequestCallback(MenuFragment.this, menuVersion));
            } else {
                try {
                    String menuJson = AppHelper.getPrefs("SimpleBox").getString("ThisMenuVersionList", null);
                    JSONObject json = new JSONObject(menuJson);
                    // The splash is hidden before parsing, so a JSON failure further down still
                    // leaves the content visible with whatever blocks were added.
                    splashView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    JSONArray blocks = json.getJSONArray("block");
                    JSONArray functions = json.getJSONArray("function");
                    for (int i = 0; i < blocks.length(); i++) {
                        JSONObject block = blocks.getJSONObject(i);
                        //下面传递已有功能;

                        List<FunctionItem> items = new ArrayList<>();
                        int id = block.getInt("id");
                        // Every function is scanned for every block, keeping those whose fid
                        // equals the block id, in array order; a function whose fid matches no
                        // block is never shown, and a block with no match is still added with a
                        // count of 0.
                        for (int j = 0; j < functions.length(); j++) {
                            JSONObject function = functions.getJSONObject(j);
                            int fid = function.getInt("fid");
                            if (fid == id) {
                                items.add(new FunctionItem(function.getString("name"), function.getInt("id")));
                            }
                        }
                        addBlock(block.getString("title"), block.getString("img"), block.getString("color"), items);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Built after the blocks, which works because the header listeners read these fields
            // only when clicked.
            expandAnim = createRotateAnim(0, 90);
            collapseAnim = createRotateAnim(90, 0);
        }
        return rootView;

    }

    /**
     * Rotation about the view's centre over 100 ms; fill-after keeps the end angle, so the arrow
     * stays at 90 degrees after expanding until the collapse animation runs.
     */
    public final RotateAnimation createRotateAnim(int fromDegrees, int toDegrees) {
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(100);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Appends three views to container in order: header, chip content, divider. color must be a
     * string Color.parseColor accepts, or an IllegalArgumentException is thrown before anything is
     * added.
     */
    public final void addBlock(String title, String icon, String color, List<FunctionItem> itemList) {
        View blockView = inflater.inflate(R.layout.menu_block, null);
        LinearLayout ll_header = blockView.findViewById(R.id.ll_header);
        ImageView icon_block = blockView.findViewById(R.id.icon_block);
        TextView title_block = blockView.findViewById(R.id.title_block);
        TextView text_block = blockView.findViewById(R.id.text_block);
        ImageView icon_arrow = blockView.findViewById(R.id.icon_arrow);
        View contentView = inflater.inflate(R.layout.menu_content, null);
        AutoFlowLayout afl_menu = contentView.findViewById(R.id.afl_menu);
        icon_block.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        Glide.with(context).load(icon).into(icon_block);
        title_block.setText(title);
        title_block.setTextColor(Color.parseColor(color));
        icon_arrow.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        text_block.setText(itemList.size() + "个功能");
        setCornerBackground(text_block, 5, color);
        // The same list goes in as both adapter source and click lookup, which keeps positions
        // aligned.
        afl_menu.setAdapter(new FunctionMenuAdapter(this, itemList, itemList));
        //分割线
        View divider = new View(context);
        // One dp converted to pixels and rounded: at density 2.75 that is 2.75 + 0.5 = 3.25, cast
        // to 3 px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * context.getResources().getDisplayMetrics().density + 0.5f));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        container.addView(blockView);
        container.addView(contentView);
        container.addView(divider);
        ll_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only afl_menu is toggled; contentView itself stays in the layout. clearAnimation
                // drops the held end state of the previous rotation before the next one starts.
                if (afl_menu.getVisibility() == View.GONE) {
                    afl_menu.setVisibility(View.VISIBLE);
                    icon_arrow.clearAnimation();
                    icon_arrow.startAnimation(expandAnim);
                } else {
                    afl_menu.setVisibility(View.GONE);
                    icon_arrow.clearAnimation();
                    icon_arrow.startAnimation(collapseAnim);
                }
            }
        });
    }
}
