package app.qzone.friend.model;

import app.common.helper.AppHelper;

/**
 * One task row of the QQ task tabs. Whether it is switched on is kept in prefs
 * "TencentMissionTask" under its title (off until switched on); html is the last run's result line.
 */
public class PetTaskItem {
    public final String title;
    public final String desc;
    public final int taskId;
    public String html;

    public PetTaskItem(String title, String desc, int taskId) {
        this.title = title;
        this.desc = desc;
        this.taskId = taskId;
    }

    public boolean isChecked() {
        return AppHelper.getPrefs("TencentMissionTask").getBoolean(title, false);
    }
}
