package app.account.ui;

import android.view.View;

import app.ui.feature.util.AppUtils;

public class GameStartListener implements View.OnClickListener {
    public final AccountController fragment;
    public GameStartListener(AccountController fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.loginUser ==null){
            AppUtils.showToast("请先登录燃鹅！");
            return;
        }
        String input = fragment.amountInput.getText().toString();
        if (input.equals("")){
            AppUtils.showToast("请输入目标金币！");
            return;
        }
        long targetAmount = Long.parseLong(input) ;
        long lost = targetAmount - fragment.money;
        fragment.remainingTime = 200L* (lost/910+1);
        fragment.singleTime = 200L;
        fragment.statusText.setText(new StringBuilder().append("已刷：").append(fragment.amoney).append("\n")
                .append("还差：").append(lost).append("\n")
                .append("剩余时间：").append(AccountController.formatTime(fragment.remainingTime)).append("\n")
                .append("单次时间：").append(fragment.singleTime) .toString());
        fragment.startButton.setVisibility(View.GONE);
        new Thread(new ScoreLoopRunnable(this, lost, targetAmount)).start();
    }
}
