/*
 * Drives the 燃鹅 tab of the frame through its buttons and checks the coin, card, limit and log
 * views each action leaves. Each test seeds the account with RanEGame.give before tab opens the
 * frame, then signs in, acts and waits. Farming and the lottery run on worker threads whose sleeps
 * fastForward cuts short. The exchange is followed through its progress dialog and its closing
 * toast.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.account.ui.AccountController;
import stubs.Backend;
import stubs.RanEGame;
import stubs.StubServer;

/** The 燃鹅 tab: coin farming, the lottery, the coins→cards exchange. */
@RunWith(RobolectricTestRunner.class)
public class RanEGameTest {
    private static final String UIN = "10001";

    /**
     * The resets run before every test, so what one test gives or spends does not carry into the
     * next.
     */
    @Before
    public void setUp() {
        StubServer.start();
        Backend.reset();
        RanEGame.reset();
    }

    /** The 燃鹅 tab as the frame shows it, signed in with QQ when signIn. */
    private static AccountController tab(boolean signIn) {
        // Each call builds a fresh frame and finds the tab by its title rather than a fixed index;
        // the test waits on isResumed before it touches the fragment's views.
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        int i = Arrays.asList(frame.tabTitles).indexOf("燃鹅");
        frame.tabLayout.getTabAt(i).select();
        AccountController tab = (AccountController) frame.itemList.get(i);
        Await.until(tab::isResumed);
        if (signIn) {
            // One tap signs in, and the label switching to 已登录：QQ用户 is the sign the account is
            // signed in.
            tab.loginButton.performClick();
            assertEquals("已登录：QQ用户", tab.loginButton.getText().toString());
        }
        return tab;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Runs the main looper until done, meanwhile cutting short each sleep of the tab's worker threads
     * (the loops keep their seconds; the test does not wait them out).
     */
    private static void fastForward(BooleanSupplier done) {
        // stop ends the cutter's loop, and main is left out so the test thread, which waits on
        // done, is never interrupted.
        AtomicBoolean stop = new AtomicBoolean();
        Thread main = Thread.currentThread();
        PrintStream err = System.err;
        // Each interrupted sleep prints a trace, so System.err is swapped for a stream that drops
        // everything; the finally block restores it even when the wait fails.
        System.setErr(new PrintStream(OutputStream.nullOutputStream())); // each cut sleep prints its trace
        Thread cutter = new Thread(() -> {
            // The cutter scans all threads without pause and interrupts any whose stack holds a
            // frame from app.account.ui, so each sleep in the tab's loops ends at once.
            while (!stop.get()) {
                Thread.getAllStackTraces().forEach((t, stack) -> {
                    if (t != main && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("app.account.ui."))) {
                        t.interrupt();
                    }
                });
            }
        });
        cutter.start();
        try {
            Await.until(done);
        } finally {
            stop.set(true);
            System.setErr(err);
        }
    }

    /** Farms coins up to target until the start button is back; the status shown at the start. */
    private static String farm(AccountController tab, String target) {
        // The start button is hidden while farming runs and shown again when it ends, so its
        // visibility marks the run; the status is read right after the tap, before any round
        // finishes.
        tab.amountInput.setText(target);
        tab.startButton.performClick();
        assertEquals(View.GONE, tab.startButton.getVisibility());
        String status = text(tab.statusText);
        fastForward(() -> tab.startButton.getVisibility() == View.VISIBLE);
        return status;
    }

    private static void exchange(AccountController tab, String toast) {
        // Clearing the toasts first means the awaited toast can only come from this tap.
        ShadowToast.reset();
        tab.rootView.findViewById(R.id.rane_exchange).performClick();
        // The latest dialog is the one the tap opened, and it must be closed once the toast
        // appears.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("兑换中", shadowOf(loading).getMessage().toString());
        Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void farmingRunsUntilTheTargetIsReached() {
        AccountController tab = tab(true);
        // 00:06:40 is 400 seconds, two rounds of the 200 shown as 单次时间, since one round of 910
        // coins falls short of 1000.
        assertEquals("已刷：0\n还差：1000\n剩余时间：00:06:40\n单次时间：200", farm(tab, "1000"));
        // two rounds of 455 coins for the game and 455 for the video
        assertEquals("金币：1820", text(tab.tvMoney));
        // 还差 goes negative once the target is passed: 1000 − 1820 = −820; the time shown is now
        // 00:03:20, one round's 200 seconds.
        assertTrue(text(tab.statusText).startsWith("已刷：1820\n还差：-820\n剩余时间：00:03:20\n"));
    }

    @Test
    public void lotteryDrawsUntilNoCardIsLeft() {
        // The account starts with 2 cards and no coins, so the third draw meets 卡卷不足 and the count
        // ends at 0.
        RanEGame.give(UIN, 0, 2);
        AccountController tab = tab(true);
        tab.cbTypeA.setChecked(true);
        tab.lotteryButton.performClick();
        assertEquals(View.GONE, tab.lotteryButton.getVisibility());
        fastForward(() -> tab.lotteryButton.getVisibility() == View.VISIBLE);
        assertEquals("\n第[1]次:谢谢参与\n第[2]次:头像框(7天)\n第[3]次:卡卷不足", text(tab.tvLog));
        assertEquals("卡卷：0", text(tab.tvCards));
    }

    @Test
    public void exchangeTurnsCoinsIntoCards() {
        // 1590 given plus one farming round of 910 makes 2500 coins, which the exchange turns into
        // 25 cards at 100 coins each, leaving 0.
        RanEGame.give(UIN, 1590, 0);
        AccountController tab = tab(true);
        farm(tab, "1");
        exchange(tab, "兑换成功卡卷*25");
        assertEquals("卡卷：25", text(tab.tvCards));
        assertEquals("金币：0", text(tab.tvMoney));
        // under 100 coins is no day's limit
        exchange(tab, "金币不足100，无法兑换");
        assertEquals("每日最多兑换200张", text(tab.tvLimit));
    }

    // The rules

    @Test
    public void signInIsRequired() {
        // Without sign-in, each of the three buttons only toasts and stays visible, so no run
        // starts.
        AccountController tab = tab(false);
        tab.amountInput.setText("1000");
        tab.cbTypeA.setChecked(true);
        for (View button : new View[] {tab.startButton, tab.lotteryButton, tab.rootView.findViewById(R.id.rane_exchange)}) {
            ShadowToast.reset();
            button.performClick();
            assertEquals("请先登录燃鹅！", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        tab.loginButton.performClick();
        // Once signed in, an empty target is refused before farming starts.
        tab.amountInput.setText("");
        tab.startButton.performClick();
        assertEquals("请输入目标金币！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeIsCappedAt200CardsADay() {
        // 25000 plus 910 from farming is 25910; the cap of 200 cards takes 20000, leaving 5910.
        RanEGame.give(UIN, 25000, 0);
        AccountController tab = tab(true);
        farm(tab, "1");
        exchange(tab, "兑换成功卡卷*200");
        assertEquals("卡卷：200", text(tab.tvCards));
        assertEquals("金币：5910", text(tab.tvMoney));
        exchange(tab, "今日兑换已经上限!");
        assertEquals("已上限", text(tab.tvLimit));
        // once at the cap, a tap does nothing
        ShadowToast.reset();
        tab.rootView.findViewById(R.id.rane_exchange).performClick();
        Await.until(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void lotteryStopsOnErrMsg() {
        AccountController tab = tab(true);
        // no type ticked: nothing happens
        tab.lotteryButton.performClick();
        assertEquals(View.VISIBLE, tab.lotteryButton.getVisibility());
        // Type B with no cards stops at the first draw, which logs 卡卷不足.
        tab.cbTypeB.setChecked(true);
        tab.lotteryButton.performClick();
        Await.until(() -> tab.lotteryButton.getVisibility() == View.VISIBLE);
        assertEquals("\n第[1]次:卡卷不足", text(tab.tvLog));
    }
}
