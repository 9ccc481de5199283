/*
 * Loads the file as a bitmap into the activity's image view and asks the user to check it. Since
 * it touches a view, it has to run on the UI thread.
 */
package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionQQFlashCrackingActivity;

import java.io.File;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;

/**
 * @description: 自定义QQ闪照破解-加载闪照任务
 */
public class QQFlashImageLoadTask implements Runnable {

    public final FunctionQQFlashCrackingActivity activity;

    public final File file;

    public QQFlashImageLoadTask(FunctionQQFlashCrackingActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        activity.imageView.setImageBitmap(AppHelper.loadBitmap(String.valueOf(file)));
        AppUtils.showToast("请查看图片是否读取成功");
    }

}
