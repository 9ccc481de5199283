/*
 * Runs off the UI thread to fetch the Bilibili video page for bvid, then posts the result back to
 * the UI thread. There it pulls out the readyPoster link, loads the cover into coverImage with
 * Glide and shows coverCard. In every branch it then restores fetchText and hides progressBar.
 */
package app.ui.listener;

import android.view.View;

import com.bumptech.glide.Glide;
import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;

import com.zenmelin.simplebox.ui.activity.FunctionBiliBiliCoverAcquisitionActivity;

/**
 * B站封面获取线程任务
 * 负责后台请求视频页面并解析封面链接
 */
public class BiliCoverLoadTask implements Runnable {

    /**持有B站封面获取页面引用*/
    public final FunctionBiliBiliCoverAcquisitionActivity activity;
    /**当前查询使用的视频ID*/
    public final String bvid;

    /**
     * 构造方法
     * @param activity B站封面获取页面实例
     * @param bvid 待查询的视频ID
     */
    public BiliCoverLoadTask(FunctionBiliBiliCoverAcquisitionActivity activity, String bvid) {
        this.activity = activity;
        this.bvid = bvid;
    }

    @Override
    public void run() {
        // 请求页面
        String url = StringUtils.newBuilder("https://www.bilibili.com/video/").append(bvid).toString();
        // HttpHelper.get blocks, so run must execute on a worker thread, and a null result is
        // treated as a network error.
        final String html = HttpHelper.get(url);

        // All view updates happen inside runOnUiThread, because this task is not on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (html == null) {
                    AppUtils.showToast("网络错误");
                } else {
                    // 提取出封面的链接
                    String posterPath = AppUtils.substringBetween(html, "readyPoster: '", "'");

                    if (posterPath == null) {
                        AppUtils.showToast("获取封面链接失败");
                    } else {
                        activity.coverUrl = StringUtils.concat("https:", posterPath);
                        Glide.with(activity).load(activity.coverUrl).into(activity.coverImage);
                        activity.coverCard.setVisibility(View.VISIBLE);
                    }
                }

                // 重新显示获取按钮
                activity.fetchText.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
            }
        });
    }
}
