/*
 * Drives the picture-to-link, QR recognition and text extraction screens through Robolectric,
 * acting as a user would. The helpers draw pictures pixel by pixel, save them as PNG files under
 * external storage, and hand the file back to the screen. answerPick answers the in-app picture
 * picker with a list of paths, and scan answers the system gallery pick with a Uri. Screens that
 * work in the background are polled with Await.until until their result view fills. The stub
 * server is started before every test.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmelin.simplebox.ui.activity.FunctionPictureTextExtractionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureToLinkActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTwoDimensionalCodeRecognitionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import picker.image.core.ImagePickerActivity;
import stubs.MediaRow;
import stubs.StubServer;

/** The recognition tools (picture to link, QR recognition, text extraction) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ImageRecognitionToolsTest {
    /** 5×7 glyphs of the letters the OCR picture spells. */
    private static final Map<Character, String> GLYPHS = Map.of(
            'H', "#...##...##...#######...##...##...#",
            'E', "######....#....####.#....#....#####",
            'L', "#....#....#....#....#....#....#####",
            'O', "#####" + "#...##...##...##...##...#" + "#####");

    @Before
    public void setUp() {
        // Runs before each test, so every screen's requests go to the started stub server.
        StubServer.start();
    }

    private static File savePng(Bitmap bitmap, String name) throws IOException {
        // Files go to the storage root by name, so a name used again overwrites the earlier
        // picture.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the decoded pixels match the
            // array exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap bitmap(int[] pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width, so the array is read row by row and must hold at least
        // width × height entries.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The QR code of text, 4 px a module, black on white. */
    private static Bitmap qrCode(String text) throws Exception {
        // A requested size of 0 makes ZXing return the code at its natural size, one matrix cell
        // per module, quiet zone included.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int scale = 4;
        int size = matrix.getWidth() * scale;
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Index i is pixel (i % size, i / size), and dividing each coordinate by scale gives
            // its module. For example, with size 116 and i = 120, the pixel is (4, 1), which is
            // module (1, 0).
            pixels[i] = matrix.get(i % size / scale, i / size / scale) ? Color.BLACK : Color.WHITE;
        }
        return bitmap(pixels, size, size);
    }

    /** word in large black block letters (8 px a dot) on white, with a 24 px margin. */
    private static Bitmap blockLetters(String word) {
        int dot = 8;
        int margin = 24;
        // Each letter takes 5 dots plus a 1-dot gap, and the gap after the last letter is dropped.
        // For "HELLO" that gives (30 − 1) × 8 + 48 = 280 px wide, and 7 × 8 + 48 = 104 px high.
        int width = (word.length() * 6 - 1) * dot + 2 * margin;
        int height = 7 * dot + 2 * margin;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        for (int n = 0; n < word.length(); n++) {
            String glyph = GLYPHS.get(word.charAt(n));
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The column is relative to letter n, and x in the gap after a letter gives
                    // col 5, which is rejected. Division truncates toward zero, so x = 20 gives
                    // (20 − 24) / 8 = 0 rather than −1; that is why the test below also checks x
                    // >= margin.
                    int col = (x - margin) / dot - n * 6;
                    int row = (y - margin) / dot;
                    // Checking row < 7 leaves the bottom margin white, and row * 5 + col indexes
                    // the 35-character glyph row by row.
                    if (x >= margin && y >= margin && col >= 0 && col < 5 && row < 7 && glyph.charAt(row * 5 + col) == '#') {
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }
        }
        return bitmap(pixels, width, height);
    }

    /** Answers the picture picker the screen opened with the file. */
    private static void answerPick(Activity screen, int requestCode, File file) {
        // The screen must have opened the picker for a result, with the request code its own
        // result handling expects.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(requestCode, pick.requestCode);
        ArrayList<String> paths = new ArrayList<>(List.of(file.getPath()));
        // The paths go under "select_result" as a string list, the form the screens read the
        // picker's answer in.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Picks the file on the QR screen as the system picker answers: a Uri whose media row holds the path. */
    private static FunctionTwoDimensionalCodeRecognitionActivity scan(File file) {
        // setup() takes the screen through create, start and resume, so its views and click
        // listeners exist.
        FunctionTwoDimensionalCodeRecognitionActivity screen = Robolectric.buildActivity(FunctionTwoDimensionalCodeRecognitionActivity.class).setup().get();
        screen.findViewById(R.id.scan_button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The screen must ask the gallery to pick from external images.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picked = Uri.fromFile(file);
        // Registering the Uri with the path lets the screen's media lookup of the picked Uri find
        // the file.
        MediaRow.register(screen, picked, file.getPath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The path field shows that the Uri resolved before any decoding result is checked.
        assertEquals(file.getPath(), screen.pathEdit.getText().toString());
        return screen;
    }

    @Test
    public void pictureToLinkUploadsThePictureAndShowsItsLink() throws Exception {
        FunctionPictureToLinkActivity screen = Robolectric.buildActivity(FunctionPictureToLinkActivity.class).setup().get();
        // Converting with no picture chosen only shows a toast.
        screen.convertButton.performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        // A 3 × 2 picture of six colours; the preview later has to keep these dimensions.
        File file = savePng(bitmap(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.GRAY}, 3, 2), "link.png");
        screen.startButton.performClick();
        answerPick(screen, 23, file);
        assertEquals("当前:" + file.getPath(), screen.startButton.getText().toString());
        Bitmap preview = ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap();
        assertEquals(3, preview.getWidth());
        assertEquals(2, preview.getHeight());

        screen.convertButton.performClick();
        // The loading dialog is taken right after the click so that it can be checked as dismissed
        // once the link appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> screen.infoText.getText().length() > 0);
        String link = screen.infoText.getText().toString();
        // The link must name the file by 40 lowercase hex characters.
        assertTrue(link, link.matches("http://img\\.example/i/[0-9a-f]{40}\\.png"));
        assertFalse(loading.isShowing());
        // Fetching the link must return the exact bytes of the saved PNG, so the upload cannot
        // re-encode it.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void qrRecognitionShowsTheCodesText() throws Exception {
        // Non-ASCII characters in the text check that decoding honours the UTF-8 character set
        // hint.
        String text = "https://simplebox.example/二维码?id=206";
        FunctionTwoDimensionalCodeRecognitionActivity screen = scan(savePng(qrCode(text), "qr.png"));
        assertEquals(text, screen.resultEdit.getText().toString());
    }

    @Test
    public void textExtractionPutsTheRecognisedTextInTheContent() throws Exception {
        FunctionPictureTextExtractionActivity screen = Robolectric.buildActivity(FunctionPictureTextExtractionActivity.class).setup().get();
        screen.openButton.performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        // Choosing the gallery source opens the picker, which must then be answered with request
        // code 103.
        sources.findViewById(R.id.DialogSelectMedia_Gallery).performClick();
        answerPick(screen, 103, savePng(blockLetters("HELLO"), "ocr.png"));
        // Answering the pick must dismiss the source dialog.
        assertFalse(sources.isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> screen.contentText.getText().length() > 0);
        assertEquals("HELLO", screen.contentText.getText().toString());
        assertFalse(loading.isShowing());
    }

    // The rule QR recognition rests on: a generated code decodes, and a picture without one says so.

    @Test
    public void qrDecodeOfAGeneratedCode() throws Exception {
        // A plain ASCII code round trip.
        assertEquals("SimpleBox 1.0", scan(savePng(qrCode("SimpleBox 1.0"), "code.png")).resultEdit.getText().toString());
    }

    @Test
    public void pictureWithoutACodeGivesNotFound() throws Exception {
        // An all-white 40 × 40 picture has no finder patterns, so decoding finds no code.
        int[] white = new int[40 * 40];
        Arrays.fill(white, Color.WHITE);
        assertEquals("没找到二维码", scan(savePng(bitmap(white, 40, 40), "blank.png")).resultEdit.getText().toString());
        // This file is never written, so the screen fails to load the picture and shows a
        // different message than for a missing code.
        File gone = new File(Environment.getExternalStorageDirectory(), "gone.png");
        assertEquals("图片加载失败", scan(gone).resultEdit.getText().toString());
    }

    @Test
    public void emptyPickListsAreIgnored() {
        // RESULT_OK with an empty path list.
        Intent none = new Intent().putStringArrayListExtra("select_result", new ArrayList<>());
        FunctionPictureToLinkActivity link = Robolectric.buildActivity(FunctionPictureToLinkActivity.class).setup().get();
        link.startButton.performClick();
        shadowOf(link).receiveResult(shadowOf(link).getNextStartedActivity(), Activity.RESULT_OK, none);
        // With no path, no link is ever made.
        assertNull(link.link);

        FunctionPictureTextExtractionActivity text = Robolectric.buildActivity(FunctionPictureTextExtractionActivity.class).setup().get();
        text.openButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.DialogSelectMedia_Gallery).performClick();
        shadowOf(text).receiveResult(shadowOf(text).getNextStartedActivity(), Activity.RESULT_OK, none);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The text screen still starts recognition and shows its loading dialog, so the test waits
        // for the dialog to close before reading the failure toast.
        Await.until(() -> !loading.isShowing());
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
    }
}
