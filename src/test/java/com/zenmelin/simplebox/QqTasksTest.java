package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmelin.simplebox.ui.activity.FrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import app.kg.sign.PetTasks;
import app.login.net.QqSession;
import stubs.StubServer;

/**
 * The frame's QQ task tabs: 任务, QQ's daily sign-in tasks, and 萌宠, the QQ pet game.
 * The QZone friend picker's FriendSelectAdapter is reached by nothing, so it has no test.
 */
@RunWith(RobolectricTestRunner.class)
public class QqTasksTest {
    private static final String TIME = "\\[\\d\\d:\\d\\d:\\d\\d\\]";

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** The frame opened on the tab titled title; the tab's root view, once shown. */
    private static View tab(String title) {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        int i = Arrays.asList(frame.tabTitles).indexOf(title);
        frame.tabLayout.getTabAt(i).select();
        Await.until(() -> frame.itemList.get(i).getView() != null);
        return frame.itemList.get(i).getView();
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the rows, then the start view; the rows' result lines (null when none is shown) once the run is over. */
    private static CharSequence[] run(View root, int... rows) {
        RecyclerView list = root.findViewById(R.id.task_list);
        View start = root.findViewById(R.id.task_start);
        for (int position : rows) {
            row(list, position).performClick();
        }
        start.performClick();
        assertEquals(View.GONE, start.getVisibility());
        Await.until(() -> start.getVisibility() == View.VISIBLE);
        CharSequence[] lines = new CharSequence[rows.length];
        for (int i = 0; i < rows.length; i++) {
            TextView detail = row(list, rows[i]).findViewById(R.id.task_detail);
            lines[i] = detail.getVisibility() == View.VISIBLE ? detail.getText() : null;
        }
        return lines;
    }

    @Test
    public void dailyTasksRunTheTasksSwitchedOn() {
        View root = tab("任务");
        // QQ每日打卡 (1), QQ全民K歌领取鲜花 (7), QQ微云每日签到 (26), 芥子空间每日签到 (45), and QQ会员面板登陆 (2) left off
        CharSequence[] lines = run(root, 0, 6, 25, 39);
        assertTrue(lines[0].toString().matches(TIME + "QQ10001 任务1签到成功"));
        assertTrue(lines[1].toString().matches(TIME + "QQ10001 任务7签到成功"));
        assertTrue(lines[2].toString().matches(TIME + "签到成功!"));
        assertTrue(lines[3].toString().matches(TIME + "QQ10001 应用YOUR_APP_ID_2签到成功"));
        Spanned line = (Spanned) lines[0];
        ForegroundColorSpan[] spans = line.getSpans(line.length() - 2, line.length(), ForegroundColorSpan.class);
        assertEquals(0xFF2383BD, spans[spans.length - 1].getForegroundColor());
        assertEquals(0xFFF55B29, line.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        RecyclerView list = root.findViewById(R.id.task_list);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.task_detail).getVisibility());
    }

    @Test
    public void petTasksSignInToThePetGameFirst() {
        // 用户登陆 (1), 获取登陆信息 (2), 日常 (5): its mini game ends at the stand-in's first ret≠0
        CharSequence[] lines = run(tab("萌宠"), 0, 1, 4);
        assertTrue(lines[0].toString().matches(TIME + "\n萌宠Code:\\w+\n金币:\\d+\n元气值:\\d+\nID:pet-\\w+\n等级:\\d+\nToken:tk\\w+\\s*"));
        assertTrue(lines[1].toString().matches(TIME + "\n等级：\\d+\n金币：\\d+\n元气：\\d+\\s*"));
        assertTrue(lines[2].toString().contains("[打工]打工成功！"));
    }

    // The rules

    @Test
    public void signInRequired() {
        QqSession.DEFAULT.offline = true;
        try {
            // 用户登陆 with QQ signed out, then 每日签到 with no pet login
            CharSequence[] lines = run(tab("萌宠"), 0, 10);
            assertTrue(lines[0].toString().matches(TIME + "QQ已经下线"));
            assertTrue(lines[1].toString().matches(TIME + "未登录萌宠!"));
        } finally {
            QqSession.DEFAULT.offline = false;
        }
    }

    @Test
    public void petTasksEncodeTheNickAndReportAFailedRequest() throws Exception {
        PetTasks tasks = new PetTasks();
        tasks.login();
        tasks.session = new QqSession("10001", "Tom & Jerry #1");
        assertEquals("签到成功!元气值+10", tasks.signIn());
        tasks.token = "expired";
        assertTrue(tasks.dailyRoutine().contains("[收取金币]网络错误!"));
    }

    private static int dailyTaskCount(String versionName) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = versionName;
        return ((RecyclerView) tab("任务").findViewById(R.id.task_list)).getAdapter().getItemCount();
    }

    @Test
    public void forumTasksAreListedUnlessTheVersionHasFourParts() {
        assertEquals(40, dailyTaskCount("1.0"));
        assertEquals(40, dailyTaskCount("1.0.0"));
        assertEquals(38, dailyTaskCount("1.0.0.1"));
    }
}
