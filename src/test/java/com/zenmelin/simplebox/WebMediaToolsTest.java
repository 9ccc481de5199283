/*
 * Runs the TikTok, Bilibili, 全民K歌 and QQ flash screens against StubServer, started before each
 * test. Each test checks the result views, clipboard, toasts, dialogs and saved files that each
 * action leaves. Network work ends after the tap returns, so the tests wait with Await on a view
 * or toast change. The three link screens share the steps of input check, fetch, result and copy.
 * The QQ flash screen is driven through the image picker's result instead.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.zenmelin.simplebox.ui.activity.FunctionAnalysisOfFullNameKaraokeActivity;
import com.zenmelin.simplebox.ui.activity.FunctionBiliBiliCoverAcquisitionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionQQFlashCrackingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTiktokExtractionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import picker.image.core.ImagePickerActivity;
import stubs.StubServer;

/** The web and media tools (TikTok link, Bilibili cover, 全民K歌 song, QQ flash image) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class WebMediaToolsTest {
    @Before
    public void setUp() {
        StubServer.start();
    }

    private static String clipboardText(Activity activity) {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void tiktokPastesTheShareTextAndShowsTheVideoLink() {
        // The short link's code is this id written in base 36, and the expected play link carries
        // the same id in decimal.
        long id = 6950123456789012345L;
        FunctionTiktokExtractionActivity screen = Robolectric.buildActivity(FunctionTiktokExtractionActivity.class).setup().get();
        String share = "8.92 复制打开抖音，看看【小盒子的作品】 https://v.douyin.com/" + Long.toString(id, 36) + "/ 长按复制";
        // The share text goes on the clipboard first, and the paste button copies it whole into
        // the link field.
        screen.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("share", share));
        screen.pasteButton.performClick();
        assertEquals(share, screen.linkEdit.getText().toString());

        screen.extractFab.performClick();
        // The latest dialog is taken right after the tap, and it must be closed once the link is
        // shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> screen.resultView.getText().length() > 0);
        String link = "https://www.douyin.com/aweme/v1/play/?video_id=" + id + "&ratio=720p";
        assertEquals(link, screen.resultView.getText().toString());
        assertFalse(loading.isShowing());

        screen.copyButton.performClick();
        assertEquals(link, clipboardText(screen));
        assertEquals("成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void biliShowsTheCoverOfTheBvIdAndCopiesItsLinkWithoutTheSize() throws Exception {
        FunctionBiliBiliCoverAcquisitionActivity screen = Robolectric.buildActivity(FunctionBiliBiliCoverAcquisitionActivity.class).setup().get();
        // A bare BV id is accepted in place of a full link.
        screen.urlInput.setText("BV1xx411c7mD");
        screen.fetchText.performClick();
        // The progress bar shows while the cover is fetched; once the cover is loaded it is hidden
        // and fetchText is back.
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        Await.until(() -> screen.coverImage.getDrawable() != null);
        // coverUrl keeps the size suffix after @, and the copy button copies the link with that
        // suffix cut off.
        assertEquals("https://i0.hdslb.com/bfs/archive/BV1xx411c7mD.png@320w_200h_1c.png", screen.coverUrl);
        assertEquals(View.VISIBLE, screen.coverCard.getVisibility());
        assertEquals(View.VISIBLE, screen.fetchText.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        // Glide fits the 320×200 cover into the card's width.
        int width = screen.coverImage.getDrawable().getIntrinsicWidth();
        assertTrue(width > 0);
        // The height keeps the 320×200 ratio in integer arithmetic: a width of 640 would give a
        // height of 400.
        assertEquals(width * 200 / 320, screen.coverImage.getDrawable().getIntrinsicHeight());

        screen.copyText.performClick();
        assertEquals("https://i0.hdslb.com/bfs/archive/BV1xx411c7mD.png", clipboardText(screen));
        assertEquals("成功复制到剪切板", ShadowToast.getTextOfLatestToast());

        // A file where the Pictures folder would be: the media store cannot take the cover.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures").createNewFile());
        // Saving fails, and since no image was saved, share asks for a save first.
        screen.saveText.performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        screen.shareText.performClick();
        assertEquals("请先保存图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void karaokeParsesTheSharePageAndSavesTheSong() throws Exception {
        FunctionAnalysisOfFullNameKaraokeActivity screen = Robolectric.buildActivity(FunctionAnalysisOfFullNameKaraokeActivity.class).setup().get();
        // The screen's numeric view ids.
        ((EditText) screen.findViewById(0x7f09013c)).setText("http://kg.example/play?s=Xy_12-ab");
        screen.findViewById(0x7f090397).performClick();
        // The parse ends with the result card shown, the parse view back and the progress bar
        // hidden.
        Await.until(() -> screen.resultCard.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.parseView.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        // The song title joins one of three songs and its original singer with the share id from
        // the link's s parameter, and ends in .m4a.
        assertTrue(screen.songTitle, screen.songTitle.matches("(晴天|后来|小幸运)\\(原唱：(周杰伦|刘若英|田馥甄)\\) - 歌友Xy_12-ab\\.m4a"));

        screen.findViewById(0x7f090354).performClick();
        // The audio link is built from the same s value.
        String playUrl = "http://kg.example/audio/Xy_12-ab.m4a";
        assertEquals(playUrl, clipboardText(screen));

        screen.findViewById(0x7f090396).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        Await.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(saving.isShowing());
        // The song is saved under 初心/全名K歌解析 in external storage with the song title as its file
        // name, and its bytes must match a fresh download of the play link.
        File saved = new File(Environment.getExternalStorageDirectory(), "初心/全名K歌解析/" + screen.songTitle);
        try (InputStream in = new URL(playUrl).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void qqFlashShowsThePickedFile() throws Exception {
        FunctionQQFlashCrackingActivity screen = Robolectric.buildActivity(FunctionQQFlashCrackingActivity.class).setup().get();
        // A 3×2 magenta bitmap written as PNG gives a file whose size can be recognised in the
        // image view afterwards.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(Environment.getExternalStorageDirectory(), "flash");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.but_pick_flash).performClick();
        // The pick button must start ImagePickerActivity for a result; the test answers that
        // request itself with select_result holding the file's path.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(file.getPath()))));
        // The image view shows the decoded file at its own 3×2 size, and a toast asks the user to
        // check that it loaded.
        Bitmap shown = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());
        assertEquals("请查看图片是否读取成功", ShadowToast.getTextOfLatestToast());
    }

    // The input checks of the three link screens, and what an unknown link or id gives.

    @Test
    public void emptyOrUnusableInputIsToldByToast() {
        FunctionTiktokExtractionActivity tiktok = Robolectric.buildActivity(FunctionTiktokExtractionActivity.class).setup().get();
        // An empty link is refused before any request is made.
        tiktok.extractFab.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        tiktok.linkEdit.setText("看看这个视频");
        tiktok.extractFab.performClick();
        assertEquals("未匹配到链接", ShadowToast.getTextOfLatestToast());
        // A link that matches but carries an unknown code fails only after the request, so the
        // test waits for its toast.
        tiktok.linkEdit.setText("https://v.douyin.com/not-a-code/");
        tiktok.extractFab.performClick();
        Await.until(() -> "提取失败".equals(ShadowToast.getTextOfLatestToast()));
        // Copying before a successful extraction is refused.
        tiktok.copyButton.performClick();
        assertEquals("请先提取视频链接", ShadowToast.getTextOfLatestToast());

        FunctionBiliBiliCoverAcquisitionActivity bili = Robolectric.buildActivity(FunctionBiliBiliCoverAcquisitionActivity.class).setup().get();
        bili.fetchText.performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        // An av id gives no cover, so the card stays hidden and fetchText comes back.
        bili.urlInput.setText("av170001");
        bili.fetchText.performClick();
        Await.until(() -> "获取封面链接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, bili.coverCard.getVisibility());
        assertEquals(View.VISIBLE, bili.fetchText.getVisibility());

        FunctionAnalysisOfFullNameKaraokeActivity karaoke = Robolectric.buildActivity(FunctionAnalysisOfFullNameKaraokeActivity.class).setup().get();
        karaoke.parseView.performClick();
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        // A play link without an s value gives no audio link, so the result card stays hidden and
        // parseView is shown again.
        karaoke.linkInput.setText("http://kg.example/play");
        karaoke.parseView.performClick();
        Await.until(() -> "获取音频链接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, karaoke.resultCard.getVisibility());
        assertEquals(View.VISIBLE, karaoke.parseView.getVisibility());
    }
}
