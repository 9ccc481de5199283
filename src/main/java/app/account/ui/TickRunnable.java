package app.account.ui;

public class TickRunnable implements Runnable{
    public final ScoreLoopRunnable scoreLoop;

    public TickRunnable(ScoreLoopRunnable scoreLoopRunnable) {
        this.scoreLoop = scoreLoopRunnable ;
    }

    @Override
    public void run() {
        scoreLoop.listener.fragment.remainingTime -= 1;
        scoreLoop.listener.fragment.singleTime -= 1;
        scoreLoop.listener.fragment.statusText.setText(new StringBuilder().append("已刷：").append(scoreLoop.listener.fragment.refreshedMoney).append("\n")
                .append("还差：").append(scoreLoop.target - scoreLoop.listener.fragment.money).append("\n")
                .append("剩余时间：").append(AccountController.formatTime(scoreLoop.listener.fragment.remainingTime)).append("\n")
                .append("单次时间：").append(AccountController.formatTime(scoreLoop.listener.fragment.singleTime)) .toString());
    }
}
