/*
 * Runs the blur, image cutting, hidden map and low polygon screens under Robolectric. png writes
 * PNGs with exact colours, pick answers each screen's picker, and the tests then read the screens'
 * result fields, adapters and saved files. Blur results are checked straight after the click;
 * cutting, hidden map and low polygon are polled with Await.until on an adapter, drawable or
 * toast. The failure cases check that each loading dialog closes and that no result is left
 * behind.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenmelin.simplebox.ui.activity.FunctionHiddenMapMakingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionImageBlurProcessingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionImageCuttingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionLowPolygonGenerationActivity;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.feature.util.LowPolygon;

/** Blur, cutting, hidden map and low polygon through their screens as the menu opens them, then the blur and cutting rules. */
@RunWith(RobolectricTestRunner.class)
public class ImageFilterToolsTest {
    /**
     * Fully opaque ARGB ints in the same form getPixel returns, so they compare directly with
     * assertEquals.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Casting to TextView lets one helper fill any edit field by id.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A w x h PNG of the given colours (row by row), written to a temporary file. */
    private static String png(int w, int h, int... colors) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // setPixels reads colors row by row with stride w, so it needs at least w*h entries or it
        // throws.
        bitmap.setPixels(colors, 0, w, 0, 0, w, h);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the screens decode exactly these colours.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int[] filled(int count, int color) {
        int[] colors = new int[count];
        java.util.Arrays.fill(colors, color);
        return colors;
    }

    /** Clicks the pick button and answers the picker with path, as the system would. */
    private static void pick(Activity activity, int button, String path) {
        // Clicking inside the helper ties each answer to the picker request that this click just
        // started.
        click(activity, button);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static File[] saved(String dir) {
        // No name filter here, so each test expects the folder to hold only what it saved.
        File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void blurSpreadsTheRadiusAndSaves() throws IOException {
        FunctionImageBlurProcessingActivity screen = open(FunctionImageBlurProcessingActivity.class);
        // An empty radius is reported before a missing picture, which shows the order of the
        // checks.
        click(screen, R.id.but_blur);
        assertEquals("请输入模糊程度", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_radius, "2");
        click(screen, R.id.but_blur);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // A 9 by 9 black picture with a single white pixel at index 4*9+4, which is the centre
        // (4,4).
        int[] dot = filled(81, BLACK);
        dot[4 * 9 + 4] = WHITE;
        pick(screen, R.id.but_pick, png(9, 9, dot));
        assertSame(screen.selectedBitmap, shown(screen.imageView));
        click(screen, R.id.but_blur);
        Bitmap blurred = screen.blurredBitmap;
        assertSame(blurred, shown(screen.imageView));
        assertEquals(9, blurred.getWidth());
        // Masking with 0xff takes the blue channel. A value strictly between 0 and 255 shows the
        // white dot was spread, neither kept nor erased.
        int centre = blurred.getPixel(4, 4) & 0xff;
        assertTrue(centre > 0 && centre < 255);
        // radius 2 reaches two pixels out and no further, the same way in all four directions
        assertTrue((blurred.getPixel(4, 2) & 0xff) > 0);
        // (4,2) is two pixels above the centre and (6,4) two to the right; equal colours show that
        // the spread is symmetric.
        assertEquals(blurred.getPixel(4, 2), blurred.getPixel(6, 4));
        assertEquals(BLACK, blurred.getPixel(4, 1));
        assertEquals(BLACK, blurred.getPixel(1, 4));
        // The source bitmap keeps its white centre, so the blur wrote into a separate bitmap.
        assertEquals(WHITE, screen.selectedBitmap.getPixel(4, 4));

        click(screen, R.id.but_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] files = saved("SimpleBox/ImageBlurProcessing");
        assertEquals(1, files.length);
        // One file with digits between the prefix and ".png".
        assertTrue(files[0].getName().matches("ImageBlurProcessing_\\d+\\.png"));
    }

    @Test
    public void imageCuttingShowsTheTilesInAGridAndSavesThem() throws IOException {
        FunctionImageCuttingActivity screen = open(FunctionImageCuttingActivity.class);
        // A white 6 by 4 picture with a red first pixel and a blue last one, so the corners of the
        // first and last tiles can be told apart.
        int[] colors = filled(24, WHITE);
        colors[0] = 0xFFFF0000;
        colors[23] = 0xFF0000FF;
        pick(screen, R.id.but_pick, png(6, 4, colors));
        type(screen, R.id.et_rows, "2");
        type(screen, R.id.et_columns, "3");
        click(screen, R.id.but_cut);
        // Cutting builds the adapter asynchronously, so the test waits for it.
        Await.until(() -> screen.adapter != null);
        assertSame(screen.adapter, screen.recyclerView.getAdapter());
        // The grid's span count equals the 3 columns.
        assertEquals(3, ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());
        List<Bitmap> tiles = screen.adapter.list;
        assertEquals(6, screen.adapter.getItemCount());
        // 6 / 3 = 2 pixels wide and 4 / 2 = 2 pixels high, the same for every tile.
        for (Bitmap tile : tiles) {
            assertEquals(2, tile.getWidth());
            assertEquals(2, tile.getHeight());
        }
        assertEquals(0xFFFF0000, tiles.get(0).getPixel(0, 0));
        // The last tile's pixel (1,1) is the picture's bottom-right pixel (5,3).
        assertEquals(0xFF0000FF, tiles.get(5).getPixel(1, 1));

        click(screen, R.id.but_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Set<String> names = new HashSet<>();
        // Tiles are saved under ImageCutting/ImageCutting, not under SimpleBox like the other
        // screens.
        for (File file : saved("ImageCutting/ImageCutting")) {
            // The digits between underscores are replaced by T, so the set compares only the
            // prefix and the trailing tile index 0 to 5.
            names.add(file.getName().replaceAll("_\\d+_", "_T_"));
        }
        assertEquals(Set.of("ImageCutting_T_0.png", "ImageCutting_T_1.png", "ImageCutting_T_2.png",
                "ImageCutting_T_3.png", "ImageCutting_T_4.png", "ImageCutting_T_5.png"), names);
    }

    @Test
    public void hiddenMapShowsTheFirstPictureOnWhiteAndTheSecondOnBlack() throws IOException {
        FunctionHiddenMapMakingActivity screen = open(FunctionHiddenMapMakingActivity.class);
        click(screen, R.id.but_make);
        // Making the map before both picks asks for the files.
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        // the result covers the overlap, 2x2; each pixel below is (first picture, second picture)
        pick(screen, R.id.but_first, png(3, 2, BLACK, WHITE, BLACK, WHITE, BLACK, WHITE));
        // In the 2 by 2 overlap, the first picture reads B W / W B and the second reads B W / B W.
        pick(screen, R.id.but_second, png(2, 3, BLACK, WHITE, BLACK, WHITE, WHITE, WHITE));
        click(screen, R.id.but_make);
        // The result arrives asynchronously and is shown once done.
        Await.until(() -> screen.imageView.getDrawable() != null);
        Bitmap result = screen.resultBitmap;
        assertSame(result, shown(screen.imageView));
        assertEquals(2, result.getWidth());
        assertEquals(2, result.getHeight());
        assertEquals(BLACK, result.getPixel(0, 0));    // dark, dark: the first picture's black
        assertEquals(WHITE, result.getPixel(1, 0));    // bright, bright: the second picture's white
        assertEquals(0, result.getPixel(0, 1));        // bright, dark: see-through
        assertEquals(WHITE, result.getPixel(1, 1));    // dark, bright: white
    }

    @Test
    public void lowPolygonFillsTrianglesWithTheirMeanColour() throws IOException {
        FunctionLowPolygonGenerationActivity screen = open(FunctionLowPolygonGenerationActivity.class);
        // Index i lies at x = i % 40, so the left 20 columns are red and the right 20 are blue.
        int[] halves = new int[40 * 30];
        for (int i = 0; i < halves.length; i++) {
            halves[i] = i % 40 < 20 ? 0xFFFF0000 : 0xFF0000FF;
        }
        pick(screen, R.id.but_pick, png(40, 30, halves));
        click(screen, R.id.but_generate);
        Await.until(() -> "生成成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap poly = screen.bitmap;
        assertSame(poly, shown(screen.imageView));
        assertEquals(40, poly.getWidth());
        assertEquals(30, poly.getHeight());
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                int c = poly.getPixel(x, y);
                // Every pixel is opaque with zero green, so averaging red and blue never brings in
                // any other colour.
                assertEquals(0xFF, c >>> 24);
                assertEquals(0, (c >> 8) & 0xff);
                colours.add(c);
            }
        }
        // a few flat triangles: pure red and blue away from the seam, mixtures on it
        assertEquals(0xFFFF0000, poly.getPixel(0, 0));
        assertEquals(0xFF0000FF, poly.getPixel(39, 29));
        // More than two colours shows the seam was mixed. Fewer than 40*30/10 = 120 shows the
        // triangles are filled flat rather than pixel by pixel.
        assertTrue(colours.size() > 2 && colours.size() < 40 * 30 / 10);
        // render gives null for a null bitmap rather than throwing.
        assertNull(LowPolygon.render(null));
    }

    @Test
    public void blurRadiusBounds() throws IOException {
        FunctionImageBlurProcessingActivity screen = open(FunctionImageBlurProcessingActivity.class);
        pick(screen, R.id.but_pick, png(2, 2, BLACK, WHITE, WHITE, BLACK));
        // 0 and 26 lie just outside 1 to 25; both get the same toast and leave blurredBitmap null.
        for (String radius : new String[]{"0", "26"}) {
            type(screen, R.id.et_radius, radius);
            click(screen, R.id.but_blur);
            assertEquals("模糊程度为0<25", ShadowToast.getTextOfLatestToast());
            assertNull(screen.blurredBitmap);
        }
        // Both ends of the range, 1 and 25, are accepted and blur the 2 by 2 picture.
        for (String radius : new String[]{"1", "25"}) {
            type(screen, R.id.et_radius, radius);
            click(screen, R.id.but_blur);
            assertEquals(2, screen.blurredBitmap.getWidth());
        }
        // the platform's own range, which the screen's check follows
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(RenderScript.create(screen), null);
        try {
            // setRadius(0f) throws RSIllegalArgumentException; reaching fail() would mean the
            // platform accepted the value.
            blur.setRadius(0f);
            fail();
        } catch (RSIllegalArgumentException expected) {
        }
    }

    @Test
    public void cuttingGridSizes() throws IOException {
        FunctionImageCuttingActivity screen = open(FunctionImageCuttingActivity.class);
        type(screen, R.id.et_rows, "2");
        click(screen, R.id.but_cut);
        // Rows set but columns empty gives the empty-input toast.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_columns, "0");
        click(screen, R.id.but_cut);
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        // "00" is refused like "0", so the check is on the parsed number rather than the text.
        type(screen, R.id.et_columns, "00");
        click(screen, R.id.but_cut);
        assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_columns, "3");
        click(screen, R.id.but_cut);
        // Valid sizes but no picture: only a toast, and no adapter is made.
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(screen.adapter);

        // integer division drops the leftover column: 1000x600 in 3x2 gives 333x300 tiles
        pick(screen, R.id.but_pick, png(1000, 600, new int[600000]));
        // Clearing adapter makes Await.until wait for this cut instead of seeing an earlier
        // adapter.
        screen.adapter = null;
        click(screen, R.id.but_cut);
        Await.until(() -> screen.adapter != null);
        assertEquals(6, screen.adapter.list.size());
        // 1000 / 3 = 333 and 600 / 2 = 300, and the last tile gets the same size as the others.
        assertEquals(333, screen.adapter.list.get(5).getWidth());
        assertEquals(300, screen.adapter.list.get(5).getHeight());

        // 1x1 only warns, and cuts one tile as large as the picture
        screen.adapter = null;
        type(screen, R.id.et_rows, "1");
        type(screen, R.id.et_columns, "1");
        click(screen, R.id.but_cut);
        // The 1 by 1 warning is only a toast, and the cut still goes ahead.
        assertEquals("都是1你准备切啥？", ShadowToast.getTextOfLatestToast());
        Await.until(() -> screen.adapter != null);
        assertEquals(1, screen.adapter.list.size());
        assertEquals(1000, screen.adapter.list.get(0).getWidth());
        assertEquals(600, screen.adapter.list.get(0).getHeight());
    }

    @Test
    public void missingOrUndecodablePicturesEndWithoutAHangingDialog() throws IOException {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture decodes to null
        File junk = File.createTempFile("junk", ".png");
        Files.writeString(junk.toPath(), "no picture");
        FunctionLowPolygonGenerationActivity poly = open(FunctionLowPolygonGenerationActivity.class);
        // This picture is picked and then deleted, so generation fails when it reads the file.
        String gone = png(2, 2, filled(4, WHITE));
        pick(poly, R.id.but_pick, gone);
        new File(gone).delete();
        click(poly, R.id.but_generate);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must close even though generation failed.
        Await.until(() -> !loading.isShowing());
        // The error toast begins with its prefix, followed by the missing path.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("生成错误" + gone));
        pick(poly, R.id.but_pick, junk.getPath());
        click(poly, R.id.but_generate);
        // An undecodable file gives the same prefix followed by the decode failure text.
        Await.until(() -> "生成错误图片无法解码".equals(ShadowToast.getTextOfLatestToast()));

        FunctionHiddenMapMakingActivity hidden = open(FunctionHiddenMapMakingActivity.class);
        pick(hidden, R.id.but_first, junk.getPath());
        pick(hidden, R.id.but_second, png(2, 2, filled(4, WHITE)));
        click(hidden, R.id.but_make);
        Dialog making = ShadowDialog.getLatestDialog();
        Await.until(() -> !making.isShowing());
        // A first picture that fails to decode leaves resultBitmap null, even though the second
        // picture is fine.
        assertNull(hidden.resultBitmap);

        FunctionImageCuttingActivity cutting = open(FunctionImageCuttingActivity.class);
        pick(cutting, R.id.but_pick, junk.getPath());
        type(cutting, R.id.et_rows, "2");
        type(cutting, R.id.et_columns, "2");
        click(cutting, R.id.but_cut);
        // Cutting reports the failed decode asynchronously, so the test waits for its toast.
        Await.until(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
