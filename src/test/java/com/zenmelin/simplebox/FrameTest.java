/*
 * Drives FrameActivity, the tab frame, under Robolectric with the stub server started and Backend
 * reset before each test, so one test's backend state does not reach the next. Helpers build a
 * fresh frame for each call, search a view tree depth-first for an exact label, poll with Await
 * until that label appears, and create files or folders under the external storage root. The
 * cleaner tests tap a chip on the menu tab and return the toast the cleaner ends with. The link
 * tests follow the started intent into WebActivity, fetch the page themselves and hand its title
 * to the WebView's chrome client.
 */
package com.zenmelin.simplebox;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenmelin.simplebox.ui.activity.FrameActivity;
import com.zenmelin.simplebox.ui.activity.FrameFeedbackActivity;
import com.zenmelin.simplebox.ui.activity.FunctionActivity;
import com.zenmelin.simplebox.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import app.account.ui.MenuFragment;
import app.ui.feature.util.AppUtils;
import stubs.Backend;
import stubs.StubServer;

/** The tab frame, its menu tab with the file and folder cleaners, and its home tab's help and shop links. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    /**
     * External storage root, read in setUp; file and folder create everything under it, and the
     * cleaners' results are checked there.
     */
    private File root;

    @Before
    public void setUp() {
        StubServer.start();
        Backend.reset();
        root = Environment.getExternalStorageDirectory();
    }

    private static FrameActivity frame() {
        // setup() drives the new activity through create, start and resume, so its tabs and pager
        // exist on return; each call gives a separate frame.
        return Robolectric.buildActivity(FrameActivity.class).setup().get();
    }

    /** The view under view showing text, or null. */
    private static View find(View view, String text) {
        // Pre-order search: a view whose full text equals the label wins before any of its
        // children, and the first match in child order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the condition makes a plain view skip the loop instead of failing
        // the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View await(View view, String text) {
        // The lambda's result is not kept, so find runs once more after the wait to return the
        // view.
        Await.until(() -> find(view, text) != null);
        return find(view, text);
    }

    private File file(String path, int size) throws IOException {
        File file = new File(root, path);
        // mkdirs builds any missing parents, so nested paths such as x/y/empty.txt need no
        // separate folder call.
        file.getParentFile().mkdirs();
        // Only the length matters: size 0 gives the empty file a cleaner should delete, any larger
        // size a file it should keep.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private File folder(String path) {
        File folder = new File(root, path);
        folder.mkdirs();
        return folder;
    }

    /** Taps the menu tab's chip name, then answers the toast the cleaner ends with. */
    private static String clean(String name) {
        FrameActivity frame = frame();
        // Clearing earlier toasts makes the wait below see only this cleaner's toast;
        // cleanersCountWhatTheyDelete calls clean three times in a row.
        ShadowToast.reset();
        await(frame.pager, name).performClick();
        // The click must open the progress dialog straight away; the cast fails if the latest
        // dialog is another kind.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("清理中", shadowOf((ProgressDialog) loading).getMessage().toString());
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // By the time the result toast shows, the progress dialog must already be dismissed.
        assertFalse(loading.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fileCleanerDeletesEmptyFiles() throws IOException {
        File empty = file("a/empty.txt", 0);
        File kept = file("a/kept.txt", 3);
        // Only the zero-length file counts; kept.txt has 3 bytes.
        assertEquals("清理完成，共清理了1个文件", clean("清理空文件"));
        assertFalse(empty.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void folderCleanerDeletesEmptyFolders() throws IOException {
        File empty = folder("empty");
        // A zero-byte file keeps full non-empty, and the folder cleaner leaves files alone, so
        // both survive.
        File kept = file("full/kept.txt", 0);
        assertEquals("清理完成，共清理了1个文件夹", clean("清理空文件夹"));
        assertFalse(empty.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void menuTabShowsTheBackendsBlocks() throws IOException {
        FrameActivity frame = frame();
        // Index 0 of itemList is the menu tab's fragment.
        MenuFragment menu = (MenuFragment) frame.itemList.get(0);
        Await.until(() -> menu.container.getChildCount() > 0);
        assertEquals(View.GONE, menu.splashView.getVisibility());
        assertEquals(View.VISIBLE, menu.refreshLayout.getVisibility());
        JsonObject data = JsonParser.parseString(Files.readString(StubServer.dataDir().resolve("menu.json"))).getAsJsonObject();
        // Three child views per block; with, say, 2 blocks in menu.json the container holds 6.
        assertEquals(3 * data.getAsJsonArray("block").size(), menu.container.getChildCount());
        int inFirst = 0;
        // The first block's header reports how many functions have fid 1.
        for (JsonElement function : data.getAsJsonArray("function")) {
            inFirst += function.getAsJsonObject().get("fid").getAsInt() == 1 ? 1 : 0;
        }
        View header = menu.container.getChildAt(0);
        assertEquals("常用工具", ((TextView) header.findViewById(R.id.title_block)).getText().toString());
        assertEquals(inFirst + "个功能", ((TextView) header.findViewById(R.id.text_block)).getText().toString());
        assertEquals(1, AppUtils.getPrefs("SimpleBox").getInt("ThisMenuVersion", 0));
        header.performClick();
        // Tapping the header hides that block's chip flow, its next child.
        assertEquals(View.GONE, menu.container.getChildAt(1).getVisibility());
        // find still reaches chips inside the collapsed flow, and performClick fires on a GONE
        // view.
        find(menu.container, "意见反馈").performClick();
        assertEquals(FrameFeedbackActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps label on the home tab; the page opened shows url, titled with the stand-in page's own title. */
    private static void openLink(String label, String url) throws IOException {
        FrameActivity frame = frame();
        // Tab 2 is the home tab that holds the help and shop links.
        frame.tabLayout.getTabAt(2).select();
        await(frame.pager, label).performClick();
        Intent intent = shadowOf(frame).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // No title extra is passed, so the action bar title can only come from the page.
        assertNull(intent.getStringExtra("TIITLE"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        // Robolectric's WebView loads nothing: the page is fetched as it would be, and its title handed on.
        String page = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        // The fetched body must contain the marker paragraph before its title is used.
        assertTrue(page.contains("<p>/</p>"));
        shadowOf(web.webView).getWebChromeClient().onReceivedTitle(web.webView, AppUtils.substringBetween(page, "<title>", "</title>"));
        assertEquals(new URL(url).getHost(), web.getSupportActionBar().getTitle());
    }

    @Test
    public void helpLinkOpensTheHelpPage() throws IOException {
        openLink("帮助中心", "https://help.example/");
    }

    @Test
    public void shopLinkOpensTheShopPage() throws IOException {
        // One link is https and one plain http, so both schemes are loaded as given.
        openLink("商城", "http://shop.example/");
    }

    @Test
    public void menuEntryOpensTheTabFrame() {
        FunctionActivity launcher = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        await(launcher.blockContainer, "我的空间").performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The frame is built from the intent the launcher started, so the title extra it carries
        // reaches the action bar.
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        assertEquals("我的空间", frame.getSupportActionBar().getTitle());
        // Pager pages and tabs both match itemList one for one.
        assertEquals(frame.itemList.size(), frame.pager.getAdapter().getCount());
        assertEquals(frame.itemList.size(), frame.tabLayout.getTabCount());
        assertEquals("功能", frame.tabLayout.getTabAt(0).getText());
        assertEquals("油价", frame.tabLayout.getTabAt(1).getText());
        assertEquals("首页", frame.tabLayout.getTabAt(2).getText());
        assertEquals("我的", frame.tabLayout.getTabAt(3).getText());
        // The title view follows the selected tab, which is tab 0 on opening.
        assertEquals("功能", frame.titleView.getText().toString());
        assertTrue(frame.itemList.get(0).isResumed());
    }

    // The rules

    @Test
    public void cleanersCountWhatTheyDelete() throws IOException {
        // Trace: the file cleaner removes x/empty.txt and x/y/empty.txt, 2; the folder cleaner
        // then removes x/y, e/f/g, e/f, e and h, 5; x stays because kept.txt is 1 byte.
        File kept = file("x/kept.txt", 1);
        file("x/empty.txt", 0);
        file("x/y/empty.txt", 0);
        folder("e/f/g");
        folder("h");
        assertEquals("清理完成，共清理了2个文件", clean("清理空文件"));
        // x/y, emptied by the file cleaner, goes too, and so do e/f/g, e/f and e
        assertEquals("清理完成，共清理了5个文件夹", clean("清理空文件夹"));
        // A second run finds nothing left, so the count is 0 rather than a repeat of the last one.
        assertEquals("清理完成，共清理了0个文件夹", clean("清理空文件夹"));
        assertTrue(kept.exists());
        // The storage root itself is never removed, even when everything under it could be.
        assertTrue(root.isDirectory());
    }

    @Test
    public void tabSwitchShowsTheTabsTitleAndPage() {
        FrameActivity frame = frame();
        frame.tabLayout.getTabAt(2).select();
        assertEquals(2, frame.pager.getCurrentItem());
        assertEquals("首页", frame.titleView.getText().toString());
        // Fragment lifecycle changes follow the selection asynchronously, so the resumed states
        // are polled rather than checked at once.
        Await.until(() -> frame.itemList.get(2).isResumed() && !frame.itemList.get(0).isResumed());
        // swiping the pager selects the tab as well
        frame.pager.setCurrentItem(0);
        assertEquals(0, frame.tabLayout.getSelectedTabPosition());
        assertEquals("功能", frame.titleView.getText().toString());
    }
}
