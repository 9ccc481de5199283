/*
 * Runs the size scaling, sketch, Base64, compression, text map and wallpaper screens under
 * Robolectric by clicking their buttons and answering their picker requests with a file path. pick
 * checks that the screen's next started activity is ImagePickerActivity, then feeds back RESULT_OK
 * with a one-item "select_result" list; that is how every screen here receives its picture.
 * picture writes the PNG that assertPicked later recognises by its size and by its black and white
 * pixels. Screens whose results arrive asynchronously are polled with Await.until on a toast or a
 * field; the others are checked straight after the click.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.zenmelin.simplebox.ui.activity.FunctionGlobalWallpaperActivity;
import com.zenmelin.simplebox.ui.activity.FunctionImageCompressionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureSizeScalingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureToBase64Activity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureToSketchActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTextMapGenerationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import picker.image.core.ImagePickerActivity;
import stubs.WallpaperShadow;

/**
 * Size scaling, sketch, Base64, compression, text map and global wallpaper through their screens
 * as the menu opens them, each answering the pick with a 6×4 white PNG that has one black pixel
 * at (2,1); then the empty-field rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFileToolsTest {
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Clicks by view id, and throws NullPointerException if the id is not in the activity's
     * layout.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Each call writes a new temp file, so every pick gets its own path and file name.
     */
    private static String picture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(2, 1, Color.BLACK);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the black pixel at (2,1) comes back exactly when the screen
            // decodes the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Answers the picker the screen has just started, the way the picker screen does. */
    private static String pick(Activity activity) throws IOException {
        return pick(activity, picture());
    }

    private static String pick(Activity activity, String path) {
        // getNextStartedActivity takes the intent off the queue. If no new pick click came first,
        // it gives null and getComponent throws.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), request.getComponent().getClassName());
        // The fixed list from List.of is copied into the ArrayList that putStringArrayListExtra
        // takes.
        ArrayList<String> paths = new ArrayList<>(List.of(path));
        // Delivers RESULT_OK with the path list to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        return path;
    }

    private static void assertPicture(Bitmap bitmap, int width, int height) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    /**
     * The corner (5,3) checks that the fill stayed white, and (2,1) checks that the single black
     * pixel kept its place, which catches a picture that was flipped or shifted.
     */
    private static void assertPicked(Bitmap bitmap) {
        assertPicture(bitmap, 6, 4);
        assertEquals(Color.BLACK, bitmap.getPixel(2, 1));
        assertEquals(Color.WHITE, bitmap.getPixel(5, 3));
    }

    /**
     * Throws if the view shows no BitmapDrawable.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static File[] saved(String dir, String prefix) {
        // Filters by name prefix. listFiles gives null for a missing folder, which becomes an
        // empty array.
        File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles((d, name) -> name.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void sizeScalingScalesThePickedPictureAndSavesOnTap() throws IOException {
        FunctionPictureSizeScalingActivity activity = open(FunctionPictureSizeScalingActivity.class);
        click(activity, R.id.ActivityFunction_Picture_Size_Scaling_Pick);
        pick(activity);
        // The info text fills in once the picked file has been decoded, so the test waits for it.
        Await.until(() -> activity.infoText.length() > 0);
        assertEquals("宽度：6 高度：4", activity.infoText.getText().toString());
        assertPicked(activity.bitmap);
        // Asking for 12 by 2 doubles the width and halves the height, which shows that the two
        // sides scale independently.
        activity.widthEdit.setText("12");
        activity.heightEdit.setText("2");
        click(activity, R.id.Function_Picture_Convert);
        assertPicture(activity.scaledBitmap, 12, 2);
        assertEquals("宽度：12 高度：2", activity.infoText.getText().toString());
        // Tapping the image view saves the scaled picture.
        click(activity, R.id.Function_Picture_Image);
        assertTrue(toast().startsWith("保存成功:"));
        assertEquals(1, saved("SimpleBox/PictureSizeScaling", "PictureSizeScaling_").length);
    }

    @Test
    public void sketchDrawsTheDarkPixelOnWhiteAndSaves() throws IOException {
        FunctionPictureToSketchActivity activity = open(FunctionPictureToSketchActivity.class);
        // Saving before any sketch exists fails with a toast, and generating before a pick asks
        // for a picture.
        click(activity, R.id.ActivityFunction_Picture_To_Sketch_Save);
        assertEquals("保存失败", toast());
        click(activity, R.id.ActivityFunction_Picture_To_Sketch_Generate);
        assertEquals("请先选择图片", toast());
        click(activity, R.id.ActivityFunction_Picture_To_Sketch_Pick);
        String path = pick(activity);
        // The path label shows the picked file's path after a fixed prefix.
        assertEquals("当前:" + path, activity.pathText.getText().toString());
        click(activity, R.id.ActivityFunction_Picture_To_Sketch_Generate);
        // Generation finishes asynchronously, so the test waits for the success toast.
        Await.until(() -> "生成成功".equals(toast()));
        // RGB_565 has no alpha channel, yet pure black and pure white come through exactly, so
        // assertPicked holds on the sketch.
        assertEquals(Bitmap.Config.RGB_565, activity.sketchBitmap.getConfig());
        assertPicked(activity.sketchBitmap);
        assertEquals(activity.sketchBitmap, shown(activity.imageView));
        click(activity, R.id.ActivityFunction_Picture_To_Sketch_Save);
        // The save toast names the folder, and exactly one file with the prefix is expected there.
        assertEquals("保存成功:" + Environment.getExternalStorageDirectory() + "/SimpleBox/PictureToSketch/", toast());
        assertEquals(1, saved("SimpleBox/PictureToSketch", "PictureToSketch_").length);
    }

    @Test
    public void pictureToBase64EncodesThePickAndShowsTheDecodedText() throws IOException {
        FunctionPictureToBase64Activity activity = open(FunctionPictureToBase64Activity.class);
        click(activity, R.id.FunctionPictureToBase64_SelectPicture);
        String path = pick(activity);
        // Picking alone fills resultText with the Base64 of the file's raw bytes, not of a
        // re-encoded bitmap. java.util.Base64's basic encoder adds no line breaks, so the text has
        // none either.
        String base64 = activity.resultText.getText().toString();
        assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(path).toPath())), base64);
        // Encode turns the text back into a picture and shows it.
        click(activity, R.id.FunctionPictureToBase64_Encode);
        assertPicked(shown(activity.imageView));
        // "A" is not valid Base64 picture data, so the conversion fails with a toast.
        activity.resultText.setText("A");
        click(activity, R.id.FunctionPictureToBase64_Encode);
        assertEquals("转换失败", toast());
    }

    @Test
    public void compressionWritesAJpegOfTheChosenQuality() throws IOException {
        FunctionImageCompressionActivity activity = open(FunctionImageCompressionActivity.class);
        click(activity, R.id.pick_button);
        String path = pick(activity);
        assertEquals(path, activity.imagePath);
        // Quality 30 is set on the seek bar before saving.
        activity.qualitySeekBar.setProgress(30);
        click(activity, R.id.save_button);
        // The output keeps the picked file's name, ".png" included, inside
        // SimpleBox/ImageCompression.
        File out = new File(Environment.getExternalStorageDirectory(), "SimpleBox/ImageCompression/" + new File(path).getName());
        byte[] bytes = Files.readAllBytes(out.toPath());
        // 0xFF 0xD8 starts every JPEG, so the saved bytes are JPEG whatever the name says.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertPicture(shown(activity.imageView), 6, 4);
        // Size is shown in whole kilobytes by integer division; for example, 900 bytes show as
        // 0KB.
        assertEquals("大小：" + bytes.length / 1024 + "KB", activity.sizeText.getText().toString());
    }

    @Test
    public void textMapRoundsUpToWholeBlocksAndSaves() throws IOException {
        FunctionTextMapGenerationActivity activity = open(FunctionTextMapGenerationActivity.class);
        click(activity, R.id.pick_button);
        pick(activity);
        activity.textEditText.setText("字");
        // Block size 5 on the 6 by 4 picture rounds up to whole blocks: 6 becomes 2 blocks, or 10
        // pixels, and 4 becomes 1 block, or 5 pixels.
        activity.sizeSeekBar.setProgress(5);
        click(activity, R.id.generate_button);
        Await.until(() -> activity.previewImageView.getDrawable() != null);
        assertPicture(activity.resultBitmap, 10, 5);
        // The shadow's drawing record shows the white background fill.
        assertTrue(shadowOf(activity.resultBitmap).getDescription().contains("draw color " + Color.WHITE));
        click(activity, R.id.save_button);
        assertEquals("保存成功", toast());
        assertEquals(1, saved("SimpleBox/TextMapGeneration", "TextMapGeneration_").length);
    }

    @Test
    public void globalWallpaperSetsThePickedPicture() throws IOException {
        FunctionGlobalWallpaperActivity activity = open(FunctionGlobalWallpaperActivity.class);
        click(activity, R.id.pick_button);
        // Picking alone sets the wallpaper; there is no further button.
        pick(activity);
        assertEquals("设置成功", toast());
        // The bitmap is read for both the system flag and the lock flag, so both wallpapers must
        // hold the picked picture.
        assertPicked(WallpaperShadow.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertPicked(WallpaperShadow.getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void emptyFieldsAndMissingPicturesGiveToasts() throws IOException {
        FunctionPictureSizeScalingActivity scaling = open(FunctionPictureSizeScalingActivity.class);
        // Convert before any pick asks for a picture first.
        click(scaling, R.id.Function_Picture_Convert);
        assertEquals("请先选择图片", toast());
        click(scaling, R.id.ActivityFunction_Picture_Size_Scaling_Pick);
        pick(scaling);
        // Waits for the decode, so the next toast comes from the missing height rather than the
        // missing picture.
        Await.until(() -> scaling.bitmap != null);
        scaling.widthEdit.setText("8");
        click(scaling, R.id.Function_Picture_Convert);
        assertEquals("请输入完整内容", toast());
        // An incomplete size leaves scaledBitmap null.
        assertNull(scaling.scaledBitmap);

        FunctionTextMapGenerationActivity textMap = open(FunctionTextMapGenerationActivity.class);
        click(textMap, R.id.generate_button);
        assertEquals("请先选择图片", toast());
        // Saving before generating asks for a picture to be generated first.
        click(textMap, R.id.save_button);
        assertEquals("请先生成图片", toast());
        click(textMap, R.id.pick_button);
        pick(textMap);
        click(textMap, R.id.generate_button);
        // With a picture but no text, generate asks for text.
        assertEquals("请输入文本", toast());
        // The size seek bar's minimum is 1, which keeps the block size at least 1.
        assertEquals(1, textMap.sizeSeekBar.getMin());

        FunctionPictureToBase64Activity base64 = open(FunctionPictureToBase64Activity.class);
        click(base64, R.id.FunctionPictureToBase64_Encode);
        // Decoding from an empty text field asks for Base64 input.
        assertEquals("请输入Base64", toast());

        FunctionImageCompressionActivity compression = open(FunctionImageCompressionActivity.class);
        click(compression, R.id.save_button);
        assertEquals("请先选择图片", toast());
    }

    @Test
    public void undecodablePicturesAndEmptyPicksGiveToasts() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture decodes to null
        File junk = File.createTempFile("junk", ".png");
        // Plain text bytes under a .png name, which BitmapFactory cannot decode.
        Files.writeString(junk.toPath(), "no picture");
        FunctionPictureSizeScalingActivity scaling = open(FunctionPictureSizeScalingActivity.class);
        click(scaling, R.id.ActivityFunction_Picture_Size_Scaling_Pick);
        pick(scaling, junk.getPath());
        // Size scaling reports the failed decode asynchronously, so the test waits for the toast.
        Await.until(() -> "图片加载失败".equals(toast()));

        FunctionPictureToSketchActivity sketch = open(FunctionPictureToSketchActivity.class);
        click(sketch, R.id.ActivityFunction_Picture_To_Sketch_Pick);
        // An empty select_result list leaves imagePath null instead of failing.
        shadowOf(sketch).receiveResult(shadowOf(sketch).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>()));
        assertNull(sketch.imagePath);
        click(sketch, R.id.ActivityFunction_Picture_To_Sketch_Pick);
        pick(sketch, junk.getPath());
        click(sketch, R.id.ActivityFunction_Picture_To_Sketch_Generate);
        // Captures the loading dialog that generate shows, then waits for both the failure toast
        // and the dialog closing.
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> "图片加载失败".equals(toast()) && !loading.isShowing());

        FunctionTextMapGenerationActivity textMap = open(FunctionTextMapGenerationActivity.class);
        click(textMap, R.id.pick_button);
        pick(textMap, junk.getPath());
        textMap.textEditText.setText("字");
        click(textMap, R.id.generate_button);
        // Text map also has to close its dialog on the failed decode, not only show the toast.
        Dialog generating = ShadowDialog.getLatestDialog();
        Await.until(() -> !generating.isShowing() && "图片加载失败".equals(toast()));

        FunctionImageCompressionActivity compression = open(FunctionImageCompressionActivity.class);
        click(compression, R.id.pick_button);
        pick(compression, junk.getPath());
        // For compression the failure toast comes straight from the save click, with no waiting
        // needed.
        click(compression, R.id.save_button);
        assertEquals("图片加载失败", toast());
    }
}
