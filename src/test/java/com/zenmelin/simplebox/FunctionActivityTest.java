/*
 * Drives FunctionActivity, the launcher, under Robolectric with the stub server started and
 * Backend reset before and after each test, so the version code or notice one test sets reaches no
 * other. Expected counts come from menu.json in the stub server's data directory, while the
 * cached-menu test seeds shared preferences before launch instead. Menu loads, dialogs, visits and
 * toasts arrive asynchronously and are polled with Await. Dialog views are found by fixed numeric
 * ids and read as TextViews. Tests of the integrity check and of double back expect the process to
 * exit, through Await.expectExit.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmelin.simplebox.ui.activity.FrameFeedbackActivity;
import com.zenmelin.simplebox.ui.activity.FunctionActivity;
import com.zenmelin.simplebox.view.AutoFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;
import stubs.Backend;
import stubs.StubServer;
import widget.dialog.loading.LoadingDialog;

/** The launcher: its menu, update, integrity check, notice and double back, through FunctionActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {
    /**
     * Two blocks and three functions: two have fid 1, one has fid 5, which matches no block.
     * Traced: 2 functions counted, 3 views per block give 6 children, block 2's header shows 0,
     * and block 1's flow holds 2 chips.
     */
    private static final String CACHED_MENU = "{\"code\":1,"
            + "\"block\":[{\"id\":1,\"title\":\"常用\",\"img\":\"http://files.simplebox.example/icon/1.png\",\"color\":\"#3F51B5\"},"
            + "{\"id\":2,\"title\":\"空\",\"img\":\"http://files.simplebox.example/icon/2.png\",\"color\":\"#E91E63\"}],"
            + "\"function\":[{\"fid\":1,\"name\":\"意见反馈\",\"id\":1},{\"fid\":1,\"name\":\"另一个\",\"id\":99},"
            + "{\"fid\":5,\"name\":\"无块\",\"id\":98}]}";

    @Before
    public void setUp() {
        StubServer.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        // Resetting again after each test keeps backend settings from reaching tests in other
        // classes.
        Backend.reset();
    }

    private static FunctionActivity launch() {
        return Robolectric.buildActivity(FunctionActivity.class).setup().get();
    }

    private static JsonObject menuData() {
        try {
            // The file is decoded as UTF-8 so the labels in it compare correctly, and IOException
            // is rethrown unchecked so tests need not declare it.
            return JsonParser.parseString(new String(Files.readAllBytes(StubServer.dataDir().resolve("menu.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Dialog awaitDialog() {
        // An earlier dialog that has already been dismissed does not satisfy the wait; only one
        // that is showing does.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static TextView text(Dialog dialog, int id) {
        // Returns null if the dialog has no view with this id; the cast fails if the view is not a
        // TextView.
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void firstLaunchFetchesMenuAndCachesIt() {
        FunctionActivity activity = launch();
        // The count text stays empty until the fetched menu has been built.
        Await.until(() -> activity.functionCountView.getText().length() > 0);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertEquals(View.VISIBLE, activity.refreshLayout.getVisibility());
        JsonObject menu = menuData();
        // Every function in menu.json is counted, so each one's fid must match a block there.
        assertEquals(menu.getAsJsonArray("function").size() + "个功能", activity.functionCountView.getText().toString());
        // header, chip flow and divider per block
        assertEquals(3 * menu.getAsJsonArray("block").size(), activity.blockContainer.getChildCount());
        assertEquals("常用工具", ((TextView) activity.blockContainer.getChildAt(0).findViewById(R.id.title_block)).getText());
        // After fetching, the version is stored as 1 and the raw menu JSON is cached under
        // ThisMenuVersionList.
        assertEquals(1, AppUtils.getPrefs("SimpleBox").getInt("ThisMenuVersion", 0));
        assertTrue(AppUtils.getPrefs("SimpleBox").getString("ThisMenuVersionList", "").contains("意见反馈"));
    }

    @Test
    public void cachedMenuIsBuiltWithoutWaiting() {
        // Equal stored and current versions let the launcher build from the cache; commit writes
        // the preferences before launch, so the checks below need no waiting.
        AppUtils.getPrefsEditor("SimpleBox").putInt("MenuVersion", 1).putInt("ThisMenuVersion", 1)
                .putString("ThisMenuVersionList", CACHED_MENU).commit();
        FunctionActivity activity = launch();
        // functions whose fid matches no block are neither shown nor counted
        assertEquals("2个功能", activity.functionCountView.getText().toString());
        assertEquals(6, activity.blockContainer.getChildCount());
        assertEquals("0个功能", ((TextView) activity.blockContainer.getChildAt(3).findViewById(R.id.text_block)).getText());
        AutoFlowLayout flow = (AutoFlowLayout) activity.blockContainer.getChildAt(1);
        assertEquals(2, flow.getChildCount());
    }

    @Test
    public void blockHeaderCollapsesAndExpands() {
        FunctionActivity activity = launch();
        Await.until(() -> activity.blockContainer.getChildCount() > 0);
        View header = activity.blockContainer.getChildAt(0);
        View flow = activity.blockContainer.getChildAt(1);
        header.performClick();
        assertEquals(View.GONE, flow.getVisibility());
        // The arrow must run the activity's own animation objects, compared by identity.
        assertTrue(header.findViewById(R.id.icon_arrow).getAnimation() == activity.collapseAnimation);
        header.performClick();
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertTrue(header.findViewById(R.id.icon_arrow).getAnimation() == activity.expandAnimation);
    }

    @Test
    public void chipOpensItsFunctionAndCountsTheVisit() {
        FunctionActivity activity = launch();
        Await.until(() -> activity.blockContainer.getChildCount() > 0);
        AutoFlowLayout flow = (AutoFlowLayout) activity.blockContainer.getChildAt(1);
        View chip = flow.getChildAt(0).findViewById(R.id.listItem3Chip);
        assertEquals("意见反馈", ((TextView) chip).getText().toString());
        chip.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameFeedbackActivity.class.getName(), started.getComponent().getClassName());
        // The visit for function id 1 is reported in the background, so its count is polled.
        Await.until(() -> Backend.visits(1) == 1);
    }

    @Test
    public void everyMenuFunctionOpensADeclaredScreen() throws Exception {
        FunctionActivity activity = launch();
        for (JsonElement function : menuData().getAsJsonArray("function")) {
            int id = function.getAsJsonObject().get("id").getAsInt();
            // Clearing dialogs keeps one opened for the previous id from being taken as this id's
            // progress.
            ShadowDialog.reset();
            AppHelper.openFunction(id, activity, activity.handler);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null && ShadowDialog.getLatestDialog() instanceof LoadingDialog) {
                continue; // the cleaners (ids 2, 3) show their progress, not a screen
            }
            assertNotNull("menu id " + id + " opens nothing", started);
            // getActivityInfo throws if the started component is not declared in the manifest,
            // which fails the test.
            activity.getPackageManager().getActivityInfo(started.getComponent(), 0);
        }
    }

    @Test
    public void updateDialogDownloadsThenOffersInstall() {
        // A latest version code of 2 makes the installed build older, so the update dialog shows
        // instead of the notice.
        Backend.setLatestVersionCode(2);
        FunctionActivity activity = launch();
        Dialog dialog = awaitDialog();
        assertEquals("SimpleBox更新啦~", text(dialog, 0x7f0903af).getText().toString());
        assertTrue(text(dialog, 0x7f0903a4).getText().toString().startsWith("1.0  ->  "));
        TextView update = text(dialog, 0x7f0903b0);
        assertEquals("更新", update.getText().toString());
        // The first tap downloads; the button turns to install only when the download ends at full
        // progress.
        update.performClick();
        Await.until(() -> "安装".equals(update.getText().toString()));
        File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
        // The downloaded file must match, byte for byte in length, the package named by the
        // simplebox.package property.
        assertEquals(new File(System.getProperty("simplebox.package")).length(), apk.length());
        assertEquals("100.0%", text(dialog, 0x7f090349).getText().toString());
        update.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Closing the update dialog also finishes the launcher.
        text(dialog, 0x7f09034f).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void genuinePackageShowsTheNotice() {
        // With no newer version set and the package property unchanged, the notice dialog is the
        // one that shows.
        launch();
        Dialog dialog = awaitDialog();
        assertEquals("公告", text(dialog, 0x7f0903af).getText().toString());
        assertEquals("欢迎使用SimpleBox", text(dialog, 0x7f0903ae).getText().toString());
        text(dialog, 0x7f09034f).performClick();
        assertEquals("附件内容", ShadowToast.getTextOfLatestToast());
        text(dialog, 0x7f0903b0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeHidesAttachAndCheckboxAsTold() {
        // With these notice fields the dialog must show neither the attach view nor the second
        // view checked below.
        JsonObject notice = JsonParser.parseString("{\"title\":\"t\",\"content\":\"c\",\"attach\":\"a\","
                + "\"attachState\":0,\"attachType\":1,\"display\":1}").getAsJsonObject();
        Backend.setNotice(notice);
        launch();
        Dialog dialog = awaitDialog();
        assertEquals(View.GONE, dialog.findViewById(0x7f09034f).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(0x7f0900b5).getVisibility());
    }

    @Test
    public void alteredPackageEndsTheProcess() throws Exception {
        File other = File.createTempFile("other", ".apk");
        String genuine = System.getProperty("simplebox.package");
        // Pointing the property at an empty temporary file makes the package seen at launch
        // differ; finally restores it for later tests.
        System.setProperty("simplebox.package", other.getPath());
        try {
            Await.expectExit(() -> {
                launch();
                // Waiting on a condition that never holds keeps the block running until the
                // process exit ends it.
                Await.until(() -> false);
            });
        } finally {
            System.setProperty("simplebox.package", genuine);
        }
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        FunctionActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows a hint toast; an immediate second press falls
        // within the two seconds and exits.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Await.expectExit(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }
}
