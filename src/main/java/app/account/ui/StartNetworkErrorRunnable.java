/*
 * Runnable that shows a network-error toast; the ScoreLoopRunnable given to the constructor is
 * held in scoreLoop.
 */
package app.account.ui;

import app.ui.feature.util.AppUtils;

public class StartNetworkErrorRunnable implements Runnable{
    public final ScoreLoopRunnable scoreLoop;

    public StartNetworkErrorRunnable(ScoreLoopRunnable scoreLoopRunnable) {
        this.scoreLoop = scoreLoopRunnable ;
    }

    @Override
    public void run() {
        AppUtils.showToast("网络错误！");
    }
}
