/*
 * Robolectric tests that drive the account screens against a stub server: setUp starts StubServer
 * and clears Backend, which holds users, codes and payments, and tearDown clears it again so no
 * test sees another's data. Screens answer through background work, so tests wait with Await.until
 * on a toast, a finishing flag or a loaded view before asserting; the helpers open screens through
 * setup so their listeners are wired.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenmelin.simplebox.ui.activity.FrameFeedbackActivity;
import com.zenmelin.simplebox.ui.activity.FrameLoginActivity;
import com.zenmelin.simplebox.ui.activity.FrameWalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.account.ui.UserFragment;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import stubs.Backend;
import stubs.StubServer;

/** The user tab (its feedback route, sign-in and wallet entry), login, register and code, the wallet and its top-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Forms are typed without the domain part, as in logIn, while Backend is keyed by the full
     * address, so these tests rely on the screens completing it.
     */
    private static final String EMAIL = "10001@qq.com";
    /**
     * The digest of "pw"; Backend stores users with it while the forms get the plain text.
     */
    private static final String PASSWORD = AppUtils.encryptPassword("pw");

    @Before
    public void setUp() {
        StubServer.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    /** The 我的 tab, hosted as the frame hosts it. */
    private static UserFragment userTab() {
        // commitNow makes the tab's view exist on return, so callers can click its rows at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment tab = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void logIn(FrameLoginActivity screen, String password) {
        type(screen, R.id.email_edit, "10001");
        type(screen, R.id.password_edit, password);
        screen.submitText.performClick();
    }

    private static FrameLoginActivity registerScreen() {
        FrameLoginActivity screen = open(FrameLoginActivity.class, null);
        screen.registerTab.performClick();
        return screen;
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast has this text, the sign that background work has answered.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String started(ShadowActivity host) {
        // Pops the next started activity, so each call checks one start in order.
        return host.getNextStartedActivity().getComponent().getClassName();
    }

    private static FrameWalletActivity signedInWallet() {
        // The wallet takes the account from these prefs, so they are written before it opens; a
        // non-empty balance shows the load has finished.
        AppUtils.getPrefsEditor("SimpleBoxUserInfo").putString("Email", "10001").putString("password", PASSWORD).commit();
        FrameWalletActivity wallet = open(FrameWalletActivity.class, null);
        Await.until(() -> wallet.balanceText.length() > 0);
        return wallet;
    }

    private static String row(FrameWalletActivity wallet, int id) {
        // Runs the main looper for 100 ms so the list lays out its rows before the first row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) wallet.walletList.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void userTabSignsInThenSignsInAgainFromPrefs() {
        Backend.addUser(EMAIL, PASSWORD, "小明");
        UserFragment tab = userTab();
        ShadowActivity host = shadowOf(tab.getActivity());
        tab.getView().findViewById(R.id.user_login).performClick();
        // The tab starts login for a result; the test opens that screen itself from the same
        // intent and later hands its answer back.
        Intent request = host.getNextStartedActivityForResult().intent;
        FrameLoginActivity login = open(FrameLoginActivity.class, request);
        logIn(login, "pw");
        Await.until(login::isFinishing);
        // Passing the login's own result code and intent makes the tab handle a real sign-in
        // answer.
        host.receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(tab.loggedIn);
        assertEquals("小明", tab.nickText.getText().toString());
        // the password is kept only as the digest the backend is sent
        assertEquals(PASSWORD, AppUtils.getPrefs("SimpleBoxUserInfo").getString("password", ""));
        // Once signed in, the same row starts nothing.
        tab.getView().findViewById(R.id.user_login).performClick();
        assertNull(host.getNextStartedActivityForResult());
        // A fresh tab signs in from the saved prefs in the background, hence the wait.
        UserFragment reopened = userTab();
        Await.until(() -> reopened.loggedIn);
        assertEquals(EMAIL, reopened.emailText.getText().toString());
    }

    @Test
    public void walletRowAsksForLoginFirstAndFeedbackRowOpensFeedback() {
        UserFragment tab = userTab();
        ShadowActivity host = shadowOf(tab.getActivity());
        tab.getView().findViewById(R.id.user_wallet).performClick();
        Intent request = host.getNextStartedActivityForResult().intent;
        assertEquals(FrameLoginActivity.class.getName(), started(host));
        // A fake login answer with code 10; the saved Email shows the tab stores the account on
        // that code, after which the row opens the wallet.
        host.receiveResult(request, 10, new Intent().putExtra("nick", "小明").putExtra("Email", "10001").putExtra("password", "pw"));
        assertEquals("10001", AppUtils.getPrefs("SimpleBoxUserInfo").getString("Email", ""));
        tab.getView().findViewById(R.id.user_wallet).performClick();
        assertEquals(FrameWalletActivity.class.getName(), started(host));
        tab.getView().findViewById(R.id.user_feedback).performClick();
        assertEquals(FrameFeedbackActivity.class.getName(), started(host));
    }

    @Test
    public void loginAnswersResult10WithTheAccount() {
        Backend.addUser(EMAIL, PASSWORD, "小明");
        FrameLoginActivity screen = open(FrameLoginActivity.class, null);
        logIn(screen, "pw");
        awaitToast("登录成功");
        assertTrue(screen.isFinishing());
        // 10 is the code the tab's result handling looks for, as the fake answer in the test above
        // shows.
        assertEquals(10, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("小明", result.getStringExtra("nick"));
        assertEquals("10001", result.getStringExtra("Email"));
        assertEquals("pw", result.getStringExtra("password"));
    }

    @Test
    public void sendCodeKeepsASixDigitCodeForTheEmail() {
        FrameLoginActivity screen = registerScreen();
        type(screen, R.id.email_edit, "10002");
        screen.sendCodeText.performClick();
        awaitToast("发送成功");
        // The screen completes the address, and Backend keeps a six-digit code under it.
        assertTrue(Backend.verificationCode("10002@qq.com").matches("\\d{6}"));
    }

    @Test
    public void registerStoresTheUserWhoCanThenLogIn() {
        FrameLoginActivity screen = registerScreen();
        assertEquals("注册", screen.submitText.getText().toString());
        type(screen, R.id.email_edit, "10002");
        screen.sendCodeText.performClick();
        awaitToast("发送成功");
        type(screen, R.id.password_edit, "pw2");
        type(screen, R.id.code_edit, Backend.verificationCode("10002@qq.com"));
        type(screen, R.id.confirm_edit, "小红");
        screen.birthdayRow.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the text reads 2000-01-01; the idle lets the dialog's listener
        // run before the check.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000-01-01", screen.birthdayText.getText().toString());
        screen.submitText.performClick();
        awaitToast("注册成功");
        // After sign-up the form returns to login mode, hides the register rows, and Backend no
        // longer holds the code.
        assertEquals("登录", screen.submitText.getText().toString());
        assertEquals(View.GONE, screen.registerRow1.getVisibility());
        assertNull(Backend.verificationCode("10002@qq.com"));
        // The fields still hold the new account, so the same button now logs in.
        screen.submitText.performClick();
        awaitToast("登录成功");
        assertEquals("小红", shadowOf(screen).getResultIntent().getStringExtra("nick"));
    }

    @Test
    public void walletShowsTheBalanceAndThePayments() {
        Backend.addUser(EMAIL, PASSWORD, "小明");
        // The payment is created straight through the API and then marked paid in Backend, so the
        // wallet should count it.
        HttpHelper.post(AppUtils.API_URL, "{\"type\":\"app.ailpay.pay\",\"email\":\"" + EMAIL
                + "\",\"password\":\"" + PASSWORD + "\",\"money\":25}");
        Backend.markPaid(EMAIL, 1);
        FrameWalletActivity wallet = signedInWallet();
        // The balance counts the paid 25, shown as a float.
        assertEquals("25.0", wallet.balanceText.getText().toString());
        assertEquals("已支付", row(wallet, R.id.record_status));
        assertEquals("25.0元", row(wallet, R.id.record_money));
        // The back button finishes the wallet.
        wallet.backButton.performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void topUpIsAnsweredUnpaidAndListed() {
        Backend.addUser(EMAIL, PASSWORD, "小明");
        FrameWalletActivity wallet = signedInWallet();
        wallet.topUpText.performClick();
        // The top-up of 10 comes back unpaid; the balance stays 0.0 because it counts only paid
        // payments, unlike the 25 above.
        awaitToast("支付宝：未支付");
        Await.until(() -> wallet.walletList.getAdapter().getItemCount() == 1);
        assertEquals("未支付", row(wallet, R.id.record_status));
        assertEquals("10.0元", row(wallet, R.id.record_money));
        assertEquals("0.0", wallet.balanceText.getText().toString());
    }

    @Test
    public void loginIsRefusedOnAWrongPassword() {
        Backend.addUser(EMAIL, PASSWORD, "小明");
        FrameLoginActivity screen = open(FrameLoginActivity.class, null);
        logIn(screen, "wrong");
        // A wrong password gives a toast and keeps the screen open.
        awaitToast("账号或密码错误");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerWithAnEmptyFieldIsRefused() {
        FrameLoginActivity screen = registerScreen();
        type(screen, R.id.email_edit, "10002");
        screen.submitText.performClick();
        // These checks run before any request, so the toast is read without waiting; the password
        // is checked before the nickname.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.password_edit, "pw2");
        type(screen, R.id.code_edit, "123456");
        screen.submitText.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
    }
}
