package app.account.ui;

import android.view.View;

public class ShowButtonRunnable implements Runnable{
    public final ScoreLoopRunnable scoreLoop;

    public ShowButtonRunnable(ScoreLoopRunnable scoreLoopRunnable) {
        this.scoreLoop = scoreLoopRunnable ;
    }

    @Override
    public void run() {
        scoreLoop.listener.fragment.startButton.setVisibility(View.VISIBLE);
    }
}
