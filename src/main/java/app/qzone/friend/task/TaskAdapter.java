/*
 * Shows a fixed list of daily task rows, each with a title, description, toggle and optional HTML
 * detail. A long press on any row opens a popup to select all, clear all or invert all. The choice
 * is written as booleans under each task title in the "TencentMissionTask" preferences, and then
 * every row is rebound. Toggle and tap handling go to per-holder listener objects, which find
 * their row through the position tag set during binding.
 */
package app.qzone.friend.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.MyApplication;
import com.zenmelin.simplebox.R;

import java.util.ArrayList;
import java.util.List;

import app.common.helper.AppHelper;
import app.qzone.friend.model.PetTaskItem;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> implements View.OnLongClickListener, MenuItem.OnMenuItemClickListener {
    /**
     * Used to inflate rows and to anchor the long-press popup.
     */
    public final Context context;
    public final Handler handler = new Handler();
    /**
     * List order sets row positions, and each title doubles as its preference key. The two entries
     * titled "QQ腾讯视频VIP每日签到" therefore share one key.
     */
    public final List<PetTaskItem> items;

    /**
     * Looks up the four child views once per inflated row, so binding can set them directly.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView detail;
        public TextView description;
        public TextView title;
        public SwitchCompat toggle;

        public TaskViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.task_title);
            this.description = view.findViewById(R.id.task_description);
            this.detail = view.findViewById(R.id.task_detail);
            this.toggle = view.findViewById(R.id.task_toggle);
        }
    }

    /**
     * The third constructor argument is not the row position: numbers are skipped, so position 26
     * holds 28 and the last fixed entry (position 37) holds 41.
     */
    public TaskAdapter(Context context) {
        this.items = new ArrayList<>();
        items.add(new PetTaskItem("QQ每日打卡", "每日打卡、晚安卡(20:00后)、收集卡", 1));
        items.add(new PetTaskItem("QQ会员面板登陆", "会员成长值+2", 2));
        items.add(new PetTaskItem("QQ会员电脑签到", "会员成长值+2", 3));
        items.add(new PetTaskItem("QQ群签到", "签到获取升级经验/一个群一般需要0.3-3s", 4));
        items.add(new PetTaskItem("QQ黄钻签到", "成长值+2", 5));
        items.add(new PetTaskItem("QQ空间每日签到", "不知道有啥用!骗访客的把！", 6));
        items.add(new PetTaskItem("QQ全民K歌领取鲜花", "每日签到领取鲜花", 7));
        items.add(new PetTaskItem("QQ大会员专属优惠每月红钻", "领取一个月红钻", 8));
        items.add(new PetTaskItem("QQ年费大会员每周礼包", "1天等级加速包，2天会员成长加倍卡", 9));
        items.add(new PetTaskItem("DNF社区签到", "可获得积分", 10));
        items.add(new PetTaskItem("QQ音乐活动签到任务", "积分可兑换礼物", 11));
        items.add(new PetTaskItem("Q宠大乐斗每日签到", "获得签到礼包", 12));
        items.add(new PetTaskItem("手机QQ抽取盲盒", "可抽取礼物(间隔3小时)", 13));
        items.add(new PetTaskItem("QQ道聚城签到", "每日可得聚豆", 14));
        items.add(new PetTaskItem("安全盾每日签到", "每日可领取积分", 15));
        items.add(new PetTaskItem("QQ农场签到", "农场每日礼包", 16));
        items.add(new PetTaskItem("QQ腾讯视频VIP每日签到", "可获得V力值", 17));
        items.add(new PetTaskItem("QQ黄钻公众号签到", "每日领取成长值", 18));
        items.add(new PetTaskItem("QQ游戏中心签到 ", "每日礼包", 19));
        items.add(new PetTaskItem("QQ空间花藤使用神奇化肥", "营养值+20，其他+8，每天一次", 20));
        items.add(new PetTaskItem("QQ空间花藤打理摘果", "日照，浇水，修剪，施肥，摘果", 21));
        items.add(new PetTaskItem("QQ超级会员每日10萌点", "每日领取10萌点", 22));
        items.add(new PetTaskItem("QQ大会员每日任务", "登录我的访客、登录大会员官网", 23));
        items.add(new PetTaskItem("QQ会员积分任务", "积分签到、SVIP每周礼包", 24));
        items.add(new PetTaskItem("QQ浏览器书架签到", "签到获得书豆", 25));
        items.add(new PetTaskItem("QQ微云每日签到", "云盘积分+20", 26));
        items.add(new PetTaskItem("QQ游戏大厅签到", "不知道什么玩意", 28));
        items.add(new PetTaskItem("QQ腾讯视频VIP每日签到", "获得V力值", 30));
        items.add(new PetTaskItem("QQ运动每日打卡", "5000步以上才能打卡", 31));
        items.add(new PetTaskItem("精品页游签到", "积分+1", 32));
        items.add(new PetTaskItem("QQ蓝钻手机签到", "获得星星+卡片", 33));
        items.add(new PetTaskItem("QQ音乐积分签到任务", "积分可兑换礼物", 34));
        items.add(new PetTaskItem("QQ音乐活动新版签到任务", "积分可兑换礼物", 35));
        items.add(new PetTaskItem("QQ音乐电台锦鲤打卡", "积分可兑换礼物", 36));
        items.add(new PetTaskItem("QQ音乐推荐任务", "积分可兑换礼物", 37));
        items.add(new PetTaskItem("QQ运动公益捐步", "1w步以上才能捐步", 38));
        items.add(new PetTaskItem("腾讯视频小说频道签到", "领取书券", 39));
        items.add(new PetTaskItem("QQ小游戏每日签到", "可获得积分", 41));
        String[] versionParts = AppHelper.getVersionName(MyApplication.context).split("\\.");
        // Two extra tasks unless the value has exactly four dot-separated parts
        if (versionParts.length != 4) {
            items.add(new PetTaskItem("葫芦侠三楼每日签到", "获得经验", 44));
            items.add(new PetTaskItem("芥子空间每日签到", "获得经验", 45));
        }
        this.context = context;
    }

    /**
     * Every row shares this handler. Returning true consumes the long press, so the row's click
     * listener does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        PopupMenu popup = new PopupMenu(this.context, v);
        popup.setGravity(GravityCompat.END);
        Menu menu = popup.getMenu();

        // All three entries use id 0, so onMenuItemClick tells them apart only by their exact
        // title text.
        MenuItem selectAll = menu.add(0, 0, 0, "全选");
        selectAll.setOnMenuItemClickListener(this);
        MenuItem selectNone = menu.add(0, 0, 0, "全不选");
        selectNone.setOnMenuItemClickListener(this);
        MenuItem invertAll = menu.add(0, 0, 0, "反选全部");
        invertAll.setOnMenuItemClickListener(this);
        // Throws IllegalStateException when the popup cannot be anchored
        popup.show();
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // All writes go through one editor and take effect together at apply.
        SharedPreferences.Editor editor = AppHelper.getPrefsEditor("TencentMissionTask");
        String title = item.toString();
        int i = 0;
        switch (title) {
            // Each key gets the negation of that item's current isChecked, so a row that was on is
            // turned off and the reverse.
            case "反选全部":
                while (i < this.items.size()) {
                    PetTaskItem petTaskItem = this.items.get(i);
                    editor.putBoolean(petTaskItem.title, !petTaskItem.isChecked());
                    i++;
                }
                break;
            case "全不选":
                while (i < this.items.size()) {
                    editor.putBoolean(this.items.get(i).title, false);
                    i++;
                }
                break;
            case "全选":
                while (i < this.items.size()) {
                    editor.putBoolean(this.items.get(i).title, true);
                    i++;
                }
                break;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
        // Rebinds every row so each toggle is reset from isChecked after the bulk change.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(this.context).inflate(R.layout.item_task, parent, false);
        TaskViewHolder taskViewHolder = new TaskViewHolder(row);
        // Created once per holder; the listeners read the row's tag at event time, so a recycled
        // holder acts on its current position.
        taskViewHolder.toggle.setOnCheckedChangeListener(new TaskCheckedChangeListener(this, taskViewHolder));
        row.setOnClickListener(new TaskItemClickListener(this, taskViewHolder));
        row.setOnLongClickListener(this);
        return taskViewHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // The tag is set before setChecked below. Any toggle callback fired by that call then sees
        // this position, not the one from the holder's last use.
        holder.itemView.setTag(position);
        PetTaskItem petTaskItem = this.items.get(position);
        holder.title.setText(petTaskItem.title);
        holder.description.setText(petTaskItem.desc);
        // CompoundButton notifies its listener when setChecked changes the state, so binding a
        // recycled row can invoke TaskCheckedChangeListener.
        holder.toggle.setChecked(petTaskItem.isChecked());
        String html = petTaskItem.html;
        // Rows without HTML hide the detail view, so a recycled row never keeps the previous
        // item's detail.
        if (html != null) {
            // GONE also frees the space the detail text would take.
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText(Html.fromHtml(html));
        } else {
            holder.detail.setVisibility(View.GONE);
        }
    }
}
