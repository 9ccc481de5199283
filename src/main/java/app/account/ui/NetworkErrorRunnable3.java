package app.account.ui;

import app.ui.feature.util.AppUtils;

public class NetworkErrorRunnable3 implements Runnable{
    public final ScoreLoopRunnable scoreLoop;

    public NetworkErrorRunnable3(ScoreLoopRunnable scoreLoopRunnable) {
        this.scoreLoop = scoreLoopRunnable ;
    }

    @Override
    public void run() {
        AppUtils.showToast("网络错误！");
    }
}
