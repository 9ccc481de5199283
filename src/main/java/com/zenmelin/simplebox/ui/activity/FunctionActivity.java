/*
 * Builds the main menu screen from a JSON menu of "block" groups and "function" entries and runs a
 * startup check with the backend. On create, the stored MenuVersion is compared with
 * ThisMenuVersion: a newer version, or a cached menu that fails to parse, requests the menu from
 * the network, and otherwise the cached JSON is rendered through addBlock. A second request runs
 * on every create; it stores the versions the server returns and then shows an update dialog, a
 * notice dialog, or exits the process. Each block's arrow uses the two rotate animations shared
 * across all blocks, and two quick back presses close the app.
 */
package com.zenmelin.simplebox.ui.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import com.box.app.bean.FunctionItem;
import app.ui.listener.FunctionFlowAdapter;
import app.ui.listener.FeedbackClickListener;
import app.ui.listener.FunctionMenuCallback;
import app.ui.listener.ToastClickListener;
import app.ui.listener.DismissClickListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.FunctionInstallClickListener;
import app.box.ui.base.ApiCallback;
import com.bumptech.glide.Glide;
import app.ui.feature.util.AppUtils;
import com.zenmelin.simplebox.view.AutoFlowLayout;
import com.zenmelin.simplebox.view.SplashView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionActivity extends BaseActivity {
    public static final int STATE_DEFAULT = 0;
    public RotateAnimation expandAnimation;
    public RotateAnimation collapseAnimation;
    public LayoutInflater inflater;
    public TextView functionCountView;
    public SmartRefreshLayout refreshLayout;
    public TextView headerView;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always counts as outside the window.
     */
    public long lastBackPressTime;
    public LinearLayout blockContainer;
    public SplashView splashView;
    public final Handler handler = new Handler();

    /**
     * Static helper that takes the activity explicitly, so the anonymous callback in onCreate can
     * call it. Setting display to any nonzero value hides the checkbox, and an attachState of 0
     * hides the attach link. Setting cancelable to false means back and outside taps do not close
     * the sheet, leaving the confirm button's DismissClickListener to close it.
     */
    public static void showNoticeDialog(FunctionActivity activity, String title, String content, String attach,
                                        int attachState, int attachType, int display) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notice, null);
        TextView contentView = view.findViewById(R.id.tv_content);
        TextView titleView = view.findViewById(R.id.tv_title);
        TextView closeView = view.findViewById(R.id.tv_confirm);
        TextView attachView = view.findViewById(R.id.tv_attach);
        CheckBox box = view.findViewById(R.id.cb_notice);
        if (display != 0) {
            box.setVisibility(View.GONE);
        }
        if (attachState == 0) {
            attachView.setVisibility(View.GONE);
        }
        attachView.setOnClickListener(new ToastClickListener(activity, attachType, attach));
        closeView.setOnClickListener(new DismissClickListener(activity, dialog));
        titleView.setText(title);
        contentView.setText(content);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_function);
        headerView = findViewById(R.id.tv_header);
        inflater = LayoutInflater.from(this);
        splashView = findViewById(R.id.progress);
        refreshLayout = findViewById(R.id.refreshLayout);
        blockContainer = findViewById(R.id.ll_1);
        functionCountView = findViewById(R.id.text_block);
        // Default values make a first run fetch the menu: MenuVersion falls back to 1 and
        // ThisMenuVersion to 0, so 1 > 0 takes the request branch. ThisMenuVersion is not written
        // in this class, while MenuVersion is refreshed by the startup request below and is
        // compared on the next create.
        int menuVersion = AppUtils.getPrefs("SimpleBox").getInt("MenuVersion", 1);
        if (menuVersion > AppUtils.getPrefs("SimpleBox").getInt("ThisMenuVersion", 0)) {
            AppUtils.request(new FunctionMenuCallback(this, menuVersion));
        } else {
            try {
                // This branch expects ThisMenuVersionList to hold an object with "block" and
                // "function" arrays; on a JSONException the menu is requested afresh.
                String menuJson = AppUtils.getPrefs("SimpleBox").getString("ThisMenuVersionList", null);
                JSONObject object = new JSONObject(menuJson);
                // The splash is hidden only after the cached JSON parses. If parsing throws, the
                // splash stays on screen until the fresh menu arrives.
                splashView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                JSONArray blocks = object.getJSONArray("block");
                JSONArray functions = object.getJSONArray("function");
                // The total count badge uses fixed black, while each block's badge uses that
                // block's own color.
                setCornerBackground(functionCountView, 5, "#000000");
                int functionCount = 0;
                // Functions are matched to blocks by their fid equal to the block id, scanning the
                // whole function array for each block (blocks × functions checks). A function
                // whose fid matches no block is not shown or counted, and an empty block still
                // gets a header with "0个功能".
                for (int i = 0; i < blocks.length(); i++) {
                    JSONObject block = blocks.getJSONObject(i);
                    int blockId = block.getInt("id");
                    ArrayList<FunctionItem> list = new ArrayList<>();
                    for (int j = 0; j < functions.length(); j++) {
                        JSONObject function = functions.getJSONObject(j);
                        if (function.getInt("fid") == blockId) {
                            list.add(new FunctionItem(function.getString("name"), function.getInt("id")));
                            functionCount++;
                        }
                    }
                    // addBlock is called before expandAnimation and collapseAnimation are assigned
                    // below, which works because the header listener reads those fields only when
                    // clicked.
                    addBlock(block.getString("title"), block.getString("img"), block.getString("color"), list);
                }
                functionCountView.setText(functionCount + "个功能");
            } catch (JSONException e) {
                e.printStackTrace();
                // Views already added by earlier blocks before the parse failed are removed, so
                // the freshly requested menu does not appear twice.
                blockContainer.removeAllViews();
                AppUtils.request(new FunctionMenuCallback(this, menuVersion));
            }
        }
        // Only one expand and one collapse animation exist, and every block's arrow shares them.
        expandAnimation = createRotateAnimation(0, 90);
        collapseAnimation = createRotateAnimation(90, 0);
        headerView.setOnClickListener(new FeedbackClickListener(this));
        // This startup request runs on every create, whichever menu path was taken. Its
        // buildParams sends the version code and name and the app MD5 with type "app.toUpdate".
        AppUtils.request(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                Log.e("TAG", "onBackendRequest: " + object);
                // The server's MenuVersion and RotationChartVersion are saved before the code is
                // read, so even a response that leads to exit still updates the stored versions.
                AppUtils.getPrefsEditor("SimpleBox").putInt("MenuVersion", object.getInt("MenuVersion"))
                        .putInt("RotationChartVersion", object.getInt("RotationChartVersion")).apply();
                int code = object.getInt("code");
                // A code of 1 means the response carries update data, and a non-cancelable update
                // sheet shows "current -> new" version names. Any other code reads data.md5 and
                // goes through the notice or exit path.
                if (code == 1) {
                    JSONObject data = object.getJSONObject("data");
                    String versionName = data.getString("versionName");
                    String content = data.getString("content");
                    String downloadUrl = data.getString("downloadUrl");
                    FunctionActivity activity = FunctionActivity.this;
                    BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomDialog);
                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null, false);
                    TextView contentView = view.findViewById(R.id.tv_content);
                    TextView titleView = view.findViewById(R.id.tv_title);
                    TextView updateView = view.findViewById(R.id.tv_confirm);
                    LinearLayout buttonLayout = view.findViewById(R.id.ll_button);
                    LinearLayout progressLayout = view.findViewById(R.id.ll_progress);
                    ProgressBar progressBar = view.findViewById(R.id.pb_download);
                    TextView percentView = view.findViewById(R.id.tv_percent);
                    TextView cancelView = view.findViewById(R.id.tv_attach);
                    ((TextView) view.findViewById(R.id.tv_version))
                            .setText(AppUtils.getVersionName(activity) + "  ->  " + versionName);
                    cancelView.setOnClickListener(new DialogDismissListener(activity, dialog));
                    updateView.setOnClickListener(new FunctionInstallClickListener(activity,
                            updateView, progressBar, percentView, buttonLayout, progressLayout, downloadUrl));
                    updateView.setText("更新");
                    titleView.setText("SimpleBox更新啦~");
                    contentView.setText(content);
                    dialog.setCancelable(false);
                    dialog.setContentView(view);
                    dialog.show();
                } else {
                    String md5 = object.getJSONObject("data").getString("md5");
                    Context context = FunctionActivity.this;
                    boolean debuggable = true;
                    try {
                        // ApplicationInfo.FLAG_DEBUGGABLE
                        if ((context.getApplicationInfo().flags & 2) == 0) {
                            debuggable = false;
                        }
                    } catch (Exception e1) {
                        debuggable = false;
                    }
                    // A debuggable build shows the notice without comparing MD5s. A non-debuggable
                    // build shows it only when the server MD5 equals the app's own MD5, and
                    // otherwise ends the process at once. In both shown cases, a null or missing
                    // "notice" means no dialog is shown.
                    if (debuggable) {
                        if (!object.isNull("notice")) {
                            JSONObject notice = object.getJSONObject("notice");
                            String title = notice.getString("title");
                            String noticeContent = notice.getString("content");
                            String attach = notice.getString("attach");
                            int attachState = notice.getInt("attachState");
                            int attachType = notice.getInt("attachType");
                            int display = notice.getInt("display");
                            FunctionActivity.showNoticeDialog(FunctionActivity.this, title, noticeContent, attach,
                                    attachState, attachType, display);
                        }
                    } else if (md5.equals(AppUtils.getAppMd5(FunctionActivity.this))) {
                        if (!object.isNull("notice")) {
                            JSONObject notice = object.getJSONObject("notice");
                            String title = notice.getString("title");
                            String noticeContent = notice.getString("content");
                            String attach = notice.getString("attach");
                            int attachState = notice.getInt("attachState");
                            int attachType = notice.getInt("attachType");
                            int display = notice.getInt("display");
                            FunctionActivity.showNoticeDialog(FunctionActivity.this, title, noticeContent, attach,
                                    attachState, attachType, display);
                        }
                    } else {
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onError(String message) {
                AppUtils.showToast(message);
            }

            @Override
            public JSONObject buildParams(JSONObject object) throws JSONException {
                object.put("type", "app.toUpdate");
                object.put("verCode", AppUtils.getVersionCode(FunctionActivity.this));
                object.put("appMd5", AppUtils.getAppMd5(FunctionActivity.this));
                object.put("verName", AppUtils.getVersionName(FunctionActivity.this));
                Log.e("TAG", "getVersionCode: " + AppUtils.getVersionCode(FunctionActivity.this));
                Log.e("TAG", "getVerName: " + AppUtils.getVersionName(FunctionActivity.this));
                return object;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to quit: a press more than 2000 ms after the last recorded one only shows
        // the hint and records the time. For example, presses at t=10000 and t=11500 differ by
        // 1500, so the second finishes the activity and exits the process. A press at t=12500
        // instead would only repeat the hint.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime > 2000L) {
                AppUtils.showToast("再按一次退出应用");
                lastBackPressTime = currentTimeMillis;
                return true;
            }
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds a header view, a flow of function items and a divider to blockContainer, in that order,
     * for one block. Color must be a string Color.parseColor accepts, or it throws
     * IllegalArgumentException. The same color tints the icon, title, arrow and count badge.
     */
    public final void addBlock(String title, String imageUrl, String color, List<FunctionItem> list) {
        View view = inflater.inflate(R.layout.menu_block, null);
        LinearLayout headerLayout = view.findViewById(R.id.ll_header);
        ImageView iconView = view.findViewById(R.id.icon_block);
        TextView titleView = view.findViewById(R.id.title_block);
        TextView countView = view.findViewById(R.id.text_block);
        ImageView arrowView = view.findViewById(R.id.icon_arrow);
        View flowView = inflater.inflate(R.layout.menu_content, null);
        AutoFlowLayout flowLayout = flowView.findViewById(R.id.afl_menu);
        iconView.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        // The tint is set before Glide loads, and it stays on the ImageView for the loaded image.
        Glide.with(this).load(imageUrl).into(iconView);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor(color));
        arrowView.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        countView.setText(list.size() + "个功能");
        setCornerBackground(countView, 5, color);
        // The same list is passed as both adapter arguments.
        flowLayout.setAdapter(new FunctionFlowAdapter(this, list, list));
        // 1dp divider line
        View divider = new View(this);
        // The height converts 1 dp to pixels with rounding. For example, density 2.75 gives 2.75 +
        // 0.5 = 3.25, which truncates to 3 px.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (1.0F * getResources().getDisplayMetrics().density + 0.5F)));
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        blockContainer.addView(view);
        blockContainer.addView(flowView);
        blockContainer.addView(divider);
        // Clicking the header toggles only the AutoFlowLayout, not its inflated parent.
        // clearAnimation runs first so the shared animation restarts from its starting angle even
        // if the arrow is mid-rotation.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (flowLayout.getVisibility() == View.GONE) {
                    flowLayout.setVisibility(View.VISIBLE);
                    arrowView.clearAnimation();
                    arrowView.startAnimation(FunctionActivity.this.expandAnimation);
                } else {
                    flowLayout.setVisibility(View.GONE);
                    arrowView.clearAnimation();
                    arrowView.startAnimation(FunctionActivity.this.collapseAnimation);
                }
            }
        });
    }

    /**
     * The arrow rotates about its own center (0.5, 0.5 relative to self) over 100 ms at a constant
     * rate. fillAfter keeps the final angle, so the arrow stays at 90° after expanding rather than
     * snapping back.
     */
    public final RotateAnimation createRotateAnimation(int fromDegrees, int toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100L);
        animation.setFillAfter(true);
        return animation;
    }
}
