/*
 * Fills TaskAdapter's shared item list with the pet tasks, their ids running 1 to 11 in display
 * order.
 */
package app.qzone.friend.task;

import android.content.Context;

import app.qzone.friend.model.PetTaskItem;

/**
 * The 萌宠 tab's rows: TaskAdapter's rows, switches and popup over PetTasks' 11 tasks.
 */
public class TencentTaskAdapter extends TaskAdapter {
    public TencentTaskAdapter(Context context) {
        super(context);
        // Emptied first so the list holds exactly these eleven tasks, whatever the TaskAdapter
        // constructor left in it.
        items.clear();
        // A task's switch is saved under its title, so renaming a title drops that task's saved
        // state.
        items.add(new PetTaskItem("用户登陆", "萌宠授权登陆", 1));
        items.add(new PetTaskItem("获取登陆信息", "等级、金币、元气", 2));
        items.add(new PetTaskItem("签到领取", "元气值", 3));
        items.add(new PetTaskItem("每日任务", "经验值、金币", 4));
        items.add(new PetTaskItem("日常", "洗澡、打工、喂食、收取金币和元气值", 5));
        items.add(new PetTaskItem("抽奖", "元气值抽奖", 6));
        items.add(new PetTaskItem("广告奖励领取", "元气值", 7));
        items.add(new PetTaskItem("收取所有好友的金币", "好友金币", 8));
        items.add(new PetTaskItem("点击领奖", "最多5次", 9));
        items.add(new PetTaskItem("访问游戏列表中的游戏并领取金币", "游戏金币", 10));
        items.add(new PetTaskItem("每日签到", "签到礼包", 11));
    }
}
