/*
 * Drives the text to picture, artistic signature and solid colour screens under Robolectric by
 * setting their fields and clicking their views, then checks the bitmaps, swatches, toasts and
 * files they produce. open builds each screen. pickColour goes through the colour dialog by
 * touching its ColorPaletteView at a fraction of the palette's size and pressing a button. idle
 * drains the main looper so that posted dialog work has run before anything is read. Saved files
 * are found by listing folders under external storage, and each test expects the first listed name
 * to match its pattern.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;
import com.zenmelin.simplebox.ui.activity.FunctionSolidColorPictureMakingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTextToPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.widget.colorpicker.ColorPaletteView;
import stubs.StubServer;

/** Text to picture, artistic signature, solid colour picture and the colour dialog, each through its screen as the menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageColorToolsTest {
    /** Points of the palette, as fractions of its size: its rim at hue 0 (red) and at hue 180 (cyan), its centre (white). */
    private static final float[] RIM_RED = {0.999f, 0.5f};
    /**
     * The left edge at mid height, opposite RIM_RED across the palette; 0.001 and 0.999 put the
     * touch just inside the edges rather than on them.
     */
    private static final float[] RIM_CYAN = {0.001f, 0.5f};
    /**
     * Used only with the negative button, so the white it would pick must never reach the screen.
     */
    private static final float[] CENTRE = {0.5f, 0.5f};

    /**
     * StubServer is started before every test, including those that never open the signature
     * screen.
     */
    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * setup() runs create, start and resume and makes the activity visible, so its views are
     * attached and clickable when the test gets it.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper, so work a click posts, such as showing a dialog or
     * running a dialog listener, has happened before the test looks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the given type in pre-order, or null if
     * there is none. For a leaf view the loop condition fails at once, because a leaf is not a
     * ViewGroup.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the swatch, touches the colour dialog's palette at point and presses the given button. */
    private static AlertDialog pickColour(View swatch, float[] point, int button) {
        swatch.performClick();
        idle();
        // The latest dialog is taken to be the one the swatch just opened; the cast throws if it
        // is not the androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPaletteView palette = find(dialog.getWindow().getDecorView(), ColorPaletteView.class);
        // A single ACTION_DOWN at the fraction times the palette's laid-out size. For example,
        // RIM_RED on a palette 200 pixels wide touches x = 199.8, y = 100.
        palette.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                point[0] * palette.getWidth(), point[1] * palette.getHeight(), 0));
        // The button's listener and the dismissal arrive through the main looper, so the idle that
        // follows is what makes the chosen colour reach the screen.
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /**
     * Reads the solid fill of the swatch's GradientDrawable background. It throws if the
     * background is another drawable type, or if getColor gives null because no solid colour is
     * set.
     */
    private static int swatchColour(View swatch) {
        return ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    /**
     * File.list gives null when the folder does not exist; that is mapped to an empty array so a
     * test can check for length 0.
     */
    private static String[] saved(String folder) {
        String[] names = new File(Environment.getExternalStorageDirectory(), folder).list();
        return names == null ? new String[0] : names;
    }

    @Test
    public void textToPictureDrawsTheTextOnTheBackgroundAndSavesItOnTap() {
        FunctionTextToPictureActivity screen = open(FunctionTextToPictureActivity.class);
        // The newline splits the input into two lines, "ab" and "cde", and "cde" is the wider one.
        screen.inputEdit.setText("ab\ncde");
        screen.textSizeEdit.setText("30");
        screen.paddingEdit.setText("10");
        screen.convertButton.performClick();
        // Two lines: as wide as the longer one and two line heights high, plus the padding round them.
        Paint paint = new Paint();
        paint.setTextSize(30);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Padding 10 on each side adds 20 to the rounded-up width of the widest line and 20 to the
        // height.
        assertEquals((int) Math.ceil(paint.measureText("cde")) + 20, screen.bitmap.getWidth());
        assertEquals(2 * (metrics.descent - metrics.ascent) + 20, screen.bitmap.getHeight());
        // Shadow bitmaps record drawing calls as text, so the white background fill is found in
        // the description rather than in the pixels.
        assertTrue(shadowOf(screen.bitmap).getDescription().contains("draw color " + Color.WHITE));
        // assertSame checks that the screen shows the very bitmap it built, not another one.
        assertSame(screen.bitmap, ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap());
        // Tapping the image saves it. The toast names the folder, and the file name has digits
        // between the prefix and ".png".
        screen.imageView.performClick();
        String dir = Environment.getExternalStorageDirectory() + "/SimpleBox/TextToPicture/";
        assertEquals("保存成功:" + dir, ShadowToast.getTextOfLatestToast());
        // Index 0 expects the folder to hold the saved file; if the folder is empty, this line
        // throws ArrayIndexOutOfBoundsException instead of failing the match.
        assertTrue(saved("SimpleBox/TextToPicture")[0].matches("TextToPicture_\\d+\\.png"));
    }

    @Test
    public void artisticSignatureRendersTheNameInTheChosenStyleAndColour() {
        FunctionArtisticSignatureActivity screen = open(FunctionArtisticSignatureActivity.class);
        // The style list fills in asynchronously, so the test waits for spinner text; the first
        // style is the default.
        Await.until(() -> screen.styleSpinner.getText().length() > 0);
        assertEquals("一笔艺术签", screen.styleSpinner.getText().toString());
        screen.styleSpinner.performClick();
        idle();
        // clickOnItem(2) picks the third entry, which sets both the shown style name and
        // signatureUrl "3".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("潇洒签名", screen.styleSpinner.getText().toString());
        assertEquals("3", screen.signatureUrl);
        // Confirming the red rim writes the hex colour into the label's text and also tints the
        // label.
        pickColour(screen.colorView, RIM_RED, DialogInterface.BUTTON_POSITIVE);
        assertEquals("文字颜色：#FF0000", screen.colorView.getText().toString());
        assertEquals(Color.RED, screen.colorView.getCurrentTextColor());
        screen.nameInput.setText("Zen");
        screen.generateButton.performClick();
        // The signature picture arrives asynchronously, so the test waits until the image view has
        // a drawable.
        Await.until(() -> screen.signatureImage.getDrawable() != null);
        // The stand-in drew the name in red on white; the picture shown holds both colours.
        Bitmap picture = ((BitmapDrawable) screen.signatureImage.getDrawable()).getBitmap();
        // Counts only exact red and exact white pixels over the whole picture. Anti-aliased edge
        // pixels match neither colour and are not counted.
        int red = 0;
        int white = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                red += picture.getPixel(x, y) == Color.RED ? 1 : 0;
                white += picture.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        // Red present and more white than red means the name is drawn on a white background rather
        // than filling it.
        assertTrue(red > 0 && white > red);
    }

    @Test
    public void solidColourPictureFillsTheChosenSizeWithTheChosenColourAndSavesIt() {
        FunctionSolidColorPictureMakingActivity screen = open(FunctionSolidColorPictureMakingActivity.class);
        View swatch = screen.findViewById(R.id.color_view);
        pickColour(swatch, RIM_CYAN, DialogInterface.BUTTON_POSITIVE);
        // The cyan rim point gives exactly Color.CYAN, held in selectedColor and painted on the
        // swatch background.
        assertEquals(Color.CYAN, screen.selectedColor);
        assertEquals(Color.CYAN, swatchColour(swatch));
        screen.widthEditText.setText("4");
        screen.heightEditText.setText("3");
        // The field values 4 and 3 become the bitmap's width and height as they are.
        screen.findViewById(R.id.create_button).performClick();
        assertEquals(4, screen.resultBitmap.getWidth());
        assertEquals(3, screen.resultBitmap.getHeight());
        assertTrue(shadowOf(screen.resultBitmap).getDescription().contains("draw color " + Color.CYAN));
        assertSame(screen.resultBitmap, ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap());
        screen.findViewById(R.id.save_button).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The file name carries digits between the prefix and ".png"; index 0 expects the folder
        // to be non-empty.
        assertTrue(saved("SimpleBox/SolidColorPictureMaking")[0].matches("SolidColorPictureMaking_\\d+\\.png"));
    }

    @Test
    public void colourDialogGivesTheTouchedDotOnConfirmAndNothingOnCancel() {
        FunctionTextToPictureActivity screen = open(FunctionTextToPictureActivity.class);
        AlertDialog dialog = pickColour(screen.foregroundColorView, RIM_RED, DialogInterface.BUTTON_POSITIVE);
        // The title is looked up by AppCompat's alertTitle id because the dialog is the androidx
        // AlertDialog.
        assertEquals("选择颜色", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(Color.RED, screen.foregroundColor);
        assertEquals(Color.RED, swatchColour(screen.foregroundColorView));
        // Each swatch opens its own pick; setting the background to cyan leaves the foreground
        // red.
        pickColour(screen.backgroundColorView, RIM_CYAN, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.CYAN, screen.backgroundColor);
        // Touching the white centre and then cancelling must leave foregroundColor at red.
        pickColour(screen.foregroundColorView, CENTRE, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.RED, screen.foregroundColor);
        screen.inputEdit.setText("x");
        screen.convertButton.performClick();
        // The conversion after the cancel fills with cyan, which shows that the background choice
        // reached the drawing.
        assertTrue(shadowOf(screen.bitmap).getDescription().contains("draw color " + Color.CYAN));
    }

    @Test
    public void emptyFieldsGiveToasts() {
        FunctionTextToPictureActivity text = open(FunctionTextToPictureActivity.class);
        // With empty input, converting only shows a toast, and tapping the image before any
        // picture exists asks for one to be made first.
        text.convertButton.performClick();
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
        text.imageView.performClick();
        assertEquals("请先生成图片", ShadowToast.getTextOfLatestToast());

        FunctionArtisticSignatureActivity signature = open(FunctionArtisticSignatureActivity.class);
        Await.until(() -> signature.styleSpinner.getText().length() > 0);
        // Even after the styles load, an empty name only shows a toast and leaves the image view
        // without a drawable.
        signature.generateButton.performClick();
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());
        assertTrue(signature.signatureImage.getDrawable() == null);

        FunctionSolidColorPictureMakingActivity solid = open(FunctionSolidColorPictureMakingActivity.class);
        // Width alone counts as incomplete. Height "0" completes the form but is not positive, so
        // each rule gets its own toast.
        solid.widthEditText.setText("4");
        solid.findViewById(R.id.create_button).performClick();
        assertEquals("请输入完整内容", ShadowToast.getTextOfLatestToast());
        solid.heightEditText.setText("0");
        solid.findViewById(R.id.create_button).performClick();
        assertEquals("宽高须为正整数", ShadowToast.getTextOfLatestToast());
        solid.findViewById(R.id.save_button).performClick();
        assertEquals("请先生成图片", ShadowToast.getTextOfLatestToast());
        // None of the failed creates or the save wrote a file into the folder.
        assertEquals(0, saved("SimpleBox/SolidColorPictureMaking").length);
    }
}
