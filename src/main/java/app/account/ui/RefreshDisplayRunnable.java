package app.account.ui;

public class RefreshDisplayRunnable implements Runnable{
    public final ScoreLoopRunnable scoreLoop;

    public RefreshDisplayRunnable(ScoreLoopRunnable scoreLoopRunnable) {
        this.scoreLoop = scoreLoopRunnable ;
    }

    @Override
    public void run() {
        scoreLoop.listener.fragment.tvMoney.setText(new StringBuilder().append("金币：").append(scoreLoop.listener.fragment.money).toString());

        long lost = scoreLoop.target - scoreLoop.listener.fragment.money ;
        scoreLoop.listener.fragment.remainingTime = 200L * (lost/910 + 1) ;
        scoreLoop.listener.fragment.statusText.setText(new StringBuilder().append("已刷：").append(scoreLoop.listener.fragment.refreshedMoney).append("\n")
                .append("还差：").append(lost).append("\n")
                .append("剩余时间：").append(AccountController.formatTime(scoreLoop.listener.fragment.remainingTime)).append("\n")
                .append("单次时间：").append(AccountController.formatTime(scoreLoop.listener.fragment.singleTime))
                .toString());
    }
}
