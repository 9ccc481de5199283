package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.simplebox.R;

import java.util.Locale;

import app.box.base.BaseFragment;
import app.login.net.DeviceConnection;
import app.login.net.QqSession;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;

/**
 * The 燃鹅 tab: signing in with QQ, coin farming (GameStartListener), the lottery
 * (LotteryStartListener) and the coins→cards exchange (ExchangeClickListener). Coins and cards
 * start at 0 and follow the game server's replies.
 */
public class AccountController extends BaseFragment {
    /** The 燃鹅 game server; every call is a POST of JSON to GAME_URL + path. */
    public static final String GAME_URL = "http://rane.game.example/";
    /** Prize names of game/lotteryEnd's id. */
    public static final String[] PRIZES = {"谢谢参与", "燃鹅皮肤碎片*1", "加速卡*1", "头像框(7天)", "鹅蛋*5"};

    public View rootView;
    /** The signed-in QQ account; null until signed in. */
    public QqSession loginUser;
    public long money, amoney, refreshedMoney, remainingTime, singleTime;
    public int tgfc;
    public Button loginButton;
    public TextView tvMoney, tvCards, tvLimit, tvLog, statusText;
    public EditText amountInput;
    public CheckBox cbTypeA, cbTypeB, cbVideo;
    public View startButton, lotteryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return reattach(rootView);
        }
        rootView = inflater.inflate(R.layout.fragment_rane, container, false);
        loginButton = rootView.findViewById(R.id.rane_login);
        tvMoney = rootView.findViewById(R.id.rane_money);
        tvCards = rootView.findViewById(R.id.rane_cards);
        tvLimit = rootView.findViewById(R.id.rane_limit);
        amountInput = rootView.findViewById(R.id.rane_amount);
        startButton = rootView.findViewById(R.id.rane_start);
        statusText = rootView.findViewById(R.id.rane_status);
        cbTypeA = rootView.findViewById(R.id.rane_type_a);
        cbTypeB = rootView.findViewById(R.id.rane_type_b);
        cbVideo = rootView.findViewById(R.id.rane_video);
        lotteryButton = rootView.findViewById(R.id.rane_lottery);
        tvLog = rootView.findViewById(R.id.rane_log);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        startButton.setOnClickListener(new GameStartListener(this));
        lotteryButton.setOnClickListener(new LotteryStartListener(this));
        rootView.findViewById(R.id.rane_exchange).setOnClickListener(new ExchangeClickListener(this));
        return rootView;
    }

    /** Signs in through QQ's authorization; the game server knows the account by its QQ cookie. */
    public void signIn() {
        QqSession session = QqSession.DEFAULT;
        DeviceConnection.instance.connect("YOUR_APP_ID");
        if (session.offline || !session.loginDone || session.params.get("code") == null) {
            AppUtils.showToast("QQ登录失败");
            return;
        }
        loginUser = session;
        loginButton.setText("已登录：" + session.nick);
    }

    /** POSTs json to the game server's path as the signed-in account; the reply, or null on failure. */
    public static String post(AccountController controller, String path, String json) {
        return HttpHelper.post(GAME_URL + path, json, controller.loginUser.getCookie("qq.com"));
    }

    /** HH:mm:ss of a count of seconds (0 when negative). */
    public static String formatTime(long seconds) {
        long s = Math.max(seconds, 0);
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The prize of a lottery result id. */
    public static String describeResult(AccountController controller, int id) {
        return id >= 0 && id < PRIZES.length ? PRIZES[id] : "未知奖励" + id;
    }
}
