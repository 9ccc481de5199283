package app.ui.feature.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zenmelin.simplebox.MyApplication;
import com.zenmelin.simplebox.ui.activity.BrushActivity;
import com.zenmelin.simplebox.ui.activity.FrameActivity;
import com.zenmelin.simplebox.ui.activity.FrameFeedbackActivity;
import com.zenmelin.simplebox.ui.activity.FunctionAnalysisOfFullNameKaraokeActivity;
import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;
import com.zenmelin.simplebox.ui.activity.FunctionAudioAndVideoSeparationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionAutomaticScreenSliderActivity;
import com.zenmelin.simplebox.ui.activity.FunctionBIMCalculationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionBase64EncryptionAndDecryptionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionBiliBiliCoverAcquisitionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionCaseConversionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionGlobalWallpaperActivity;
import com.zenmelin.simplebox.ui.activity.FunctionHiddenMapMakingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionIPAddressQueryActivity;
import com.zenmelin.simplebox.ui.activity.FunctionImageBlurProcessingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionImageCompressionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionImageCuttingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionLowPolygonGenerationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionMiniEnglishGenerationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionMorseCodeActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureSizeScalingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureTextExtractionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureToBase64Activity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureToLinkActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPictureToSketchActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionPureToneTestActivity;
import com.zenmelin.simplebox.ui.activity.FunctionQQFlashCrackingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRC4EncryptionAndDecryptionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRandomArticleActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRemoveduplicateTextActivity;
import com.zenmelin.simplebox.ui.activity.FunctionShakerActivity;
import com.zenmelin.simplebox.ui.activity.FunctionSolidColorPictureMakingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionSpecialTextGenerationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTextManipulationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTextMapGenerationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTextToPictureActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTheFormationOfTibetanPoemsActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTiktokExtractionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTimeDifferenceCalculationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTimeScreenActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTransformationOfSimplifiedAndTraditionalChineseActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTwoDimensionalCodeRecognitionActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTypesettingActivity;
import com.zenmelin.simplebox.ui.activity.FunctionUTF8TranscodingActivity;
import com.zenmelin.simplebox.ui.activity.TencentMissionGiftBagActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.box.base.net.HttpRequest;
import app.box.core.util.DownloadCallback;
import app.box.core.util.DownloadHandler;
import app.box.ui.base.ApiCallback;
import app.kg.sign.FileCleaner;
import app.kg.sign.FolderCleaner;
import app.kg.sign.VisitEvent;
import app.util.HttpHelper;
import widget.dialog.loading.LoadingDialog;

/**
 * The app's shared helpers: toasts, prefs, the backend request, versions, downloads and files.
 */
public class AppUtils {
    /** Every backend request is POSTed here; its "type" selects the action. */
    public static final String API_URL = "http://api.simplebox.example/api";
    /** The image host: a form POST of image=<Base64 of the file> answers {"url": link}. */
    public static final String IMAGE_HOST_URL = "http://img.example/upload";
    /** The OCR service: a form POST of image=<Base64 of the picture> answers {"words_result": [{"words": line}, …]}. */
    public static final String OCR_URL = "http://ocr.example/ocr";
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast; from another thread it is posted to the main thread.
     */
    public static void showToast(final CharSequence message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
            return;
        }
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_SHORT).show();
    }

    public static SharedPreferences getPrefs(String name) {
        return MyApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(String name) {
        return getPrefs(name).edit();
    }

    /**
     * Sends callback's parameters to the backend. The parameters are built on the calling
     * thread, the request runs on a worker thread, and the reply or the error is handed back on
     * the main thread. A JSONException thrown by onSuccess is only logged.
     */
    public static void request(final ApiCallback callback) {
        JSONObject params;
        try {
            params = callback.buildParams(new JSONObject());
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        HttpRequest request = new HttpRequest(API_URL);
        request.setHeaders("Content-Type: application/json; charset=utf-8");
        request.body.append(params.toString());
        request.send(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                JSONObject reply;
                try {
                    reply = new JSONObject(body);
                } catch (JSONException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                try {
                    callback.onSuccess(reply);
                } catch (JSONException e) {
                    Log.e("AppUtils", "reply not understood: " + reply, e);
                }
            }

            @Override
            public void onError(String message) {
                callback.onError("网络错误");
            }
        });
    }

    public static LoadingDialog showLoading(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Opens the function with the given menu id and records the visit with the backend.
     */
    public static void openFunction(int id, Context context, Handler handler) {
        request(new VisitEvent(id));
        Class<?> screen = null;
        switch (id) {
            case 1:
                screen = FrameFeedbackActivity.class;
                break;
            case 2:
                new Thread(new FileCleaner(showLoading(context, "清理中"))).start();
                break;
            case 3:
                new Thread(new FolderCleaner(showLoading(context, "清理中"))).start();
                break;
            case 4:
                screen = FrameActivity.class;
                break;
            case 5:
                screen = BrushActivity.class;
                break;
            case 101:
                screen = FunctionBase64EncryptionAndDecryptionActivity.class;
                break;
            case 102:
                screen = FunctionMorseCodeActivity.class;
                break;
            case 103:
                screen = FunctionCaseConversionActivity.class;
                break;
            case 104:
                screen = FunctionUTF8TranscodingActivity.class;
                break;
            case 105:
                screen = FunctionRC4EncryptionAndDecryptionActivity.class;
                break;
            case 106:
                screen = FunctionSpecialTextGenerationActivity.class;
                break;
            case 107:
                screen = FunctionTypesettingActivity.class;
                break;
            case 108:
                screen = FunctionTextManipulationActivity.class;
                break;
            case 111:
                screen = FunctionRemoveduplicateTextActivity.class;
                break;
            case 112:
                screen = FunctionMiniEnglishGenerationActivity.class;
                break;
            case 113:
                screen = FunctionRandomArticleActivity.class;
                break;
            case 114:
                screen = FunctionTheFormationOfTibetanPoemsActivity.class;
                break;
            case 115:
                screen = FunctionTransformationOfSimplifiedAndTraditionalChineseActivity.class;
                break;
            case 116:
                screen = FunctionTimeDifferenceCalculationActivity.class;
                break;
            case 117:
                screen = FunctionBIMCalculationActivity.class;
                break;
            case 118:
                screen = FunctionRelativesAreCalledCalculationsActivity.class;
                break;
            case 201:
                screen = FunctionTextToPictureActivity.class;
                break;
            case 202:
                screen = FunctionPictureSizeScalingActivity.class;
                break;
            case 203:
                screen = FunctionPictureToSketchActivity.class;
                break;
            case 204:
                screen = FunctionPictureToBase64Activity.class;
                break;
            case 205:
                screen = FunctionPictureToLinkActivity.class;
                break;
            case 206:
                screen = FunctionTwoDimensionalCodeRecognitionActivity.class;
                break;
            case 207:
                screen = FunctionPictureTextExtractionActivity.class;
                break;
            case 208:
                screen = FunctionArtisticSignatureActivity.class;
                break;
            case 209:
                screen = FunctionImageBlurProcessingActivity.class;
                break;
            case 210:
                screen = FunctionImageCompressionActivity.class;
                break;
            case 211:
                screen = FunctionImageCuttingActivity.class;
                break;
            case 212:
                screen = FunctionHiddenMapMakingActivity.class;
                break;
            case 213:
                screen = FunctionLowPolygonGenerationActivity.class;
                break;
            case 214:
                screen = FunctionSolidColorPictureMakingActivity.class;
                break;
            case 215:
                screen = FunctionTextMapGenerationActivity.class;
                break;
            case 216:
                screen = FunctionGlobalWallpaperActivity.class;
                break;
            case 301:
                screen = FunctionTimeScreenActivity.class;
                break;
            case 302:
                screen = FunctionAutomaticScreenSliderActivity.class;
                break;
            case 303:
                screen = FunctionAudioAndVideoSeparationActivity.class;
                break;
            case 304:
                screen = FunctionPingActivity.class;
                break;
            case 305:
                screen = FunctionIPAddressQueryActivity.class;
                break;
            case 306:
                screen = FunctionPureToneTestActivity.class;
                break;
            case 307:
                screen = FunctionShakerActivity.class;
                break;
            case 308:
                screen = FunctionTiktokExtractionActivity.class;
                break;
            case 309:
                screen = FunctionBiliBiliCoverAcquisitionActivity.class;
                break;
            case 310:
                screen = FunctionAnalysisOfFullNameKaraokeActivity.class;
                break;
            case 311:
                screen = FunctionQQFlashCrackingActivity.class;
                break;
            case 501:
            case 502:
                // 502: the same game with Box, so the user picks the zone from the game's zone list
                Intent gifts = new Intent(context, TencentMissionGiftBagActivity.class)
                        .putExtra("GName", "爱玩示例游戏").putExtra("GGameId", 28870)
                        .putExtra("SArea", 2).putExtra("SPlat", 1);
                context.startActivity(id == 502 ? gifts.putExtra("Box", "选择区服") : gifts);
                break;
            default:
                break;
        }
        if (screen != null) {
            context.startActivity(new Intent(context, screen));
        }
    }

    /**
     * Deletes every empty (0-byte) file in the tree under root and answers how many.
     */
    public static int cleanFiles(String root) {
        int count = 0;
        File[] files = new File(root).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                count += cleanFiles(file.getPath());
            } else if (file.length() == 0 && file.delete()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes every empty folder in the tree under root, root itself kept, and answers how many. A
     * folder holding only empty folders is empty once they are gone, so it goes too.
     */
    public static int cleanFolders(String root) {
        int count = 0;
        File[] files = new File(root).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                count += cleanFolders(file.getPath());
                String[] left = file.list();
                if (left != null && left.length == 0 && file.delete()) {
                    count++;
                }
            }
        }
        return count;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The lowercase hex MD5 of the installed package file; of no bytes when it cannot be read.
     */
    public static String getAppMd5(Context context) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(context.getPackageCodePath()).toPath());
        } catch (IOException | RuntimeException e) {
            bytes = new byte[0];
        }
        return md5(bytes);
    }

    /**
     * Encodes a password the same way for register, login and every later request.
     */
    public static String encryptPassword(String password) {
        return md5(password.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text between start and end. A null start means from the beginning and a null end
     * means to the end; a null text or a marker that is not found gives null, except that with
     * a null start an end that is not found gives the whole text.
     */
    public static String substringBetween(String text, String start, String end) {
        if (text == null) {
            return null;
        }
        int from = 0;
        if (start != null) {
            int index = text.indexOf(start);
            if (index < 0) {
                return null;
            }
            from = index + start.length();
        }
        if (end == null) {
            return text.substring(from);
        }
        int to = text.indexOf(end, from);
        return to < 0 ? (start == null ? text : null) : text.substring(from, to);
    }

    /**
     * Puts before in front of and after behind every line of text.
     */
    public static String replaceText(String text, String before, String after) {
        return before + text.replace("\n", after + "\n" + before) + after;
    }

    /**
     * RC4 of data under the UTF-8 bytes of key; the same call encrypts and decrypts.
     */
    public static byte[] rc4(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /**
     * Decrypts hex text (two digits a byte, as the encrypt listener writes it) and reads the
     * bytes in charset. Bad hex throws NumberFormatException.
     */
    public static String rc4(String hex, String key, String charset) throws UnsupportedEncodingException {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(rc4(data, key), charset);
    }

    public static String formatDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Runs task on another thread and gives its result, or null when it takes longer than
     * millis or fails.
     */
    public static <T> T callWithTimeout(Callable<T> task, long millis) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> future = executor.submit(task);
            return future.get(millis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        } finally {
            executor.shutdownNow();
        }
    }

    /** The folder downloads are saved in: the external storage root. */
    public static String getCacheDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Resolves a download link on a worker thread, following redirects, and hands the final
     * address or the error to downloadHandler on the main thread.
     */
    public static void download(final String url, final DownloadHandler downloadHandler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resolved = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    resolved = connection.getURL().toString();
                    connection.disconnect();
                    if (code >= 400) {
                        error = "下载失败：HTTP " + code;
                    }
                } catch (IOException | RuntimeException e) {
                    error = "下载失败：" + e.getMessage();
                }
                final String finalUrl = error == null ? resolved : url;
                final String finalError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadHandler.onDownload(finalUrl, finalError);
                    }
                });
            }
        }).start();
    }

    /**
     * Saves url to dir/name on a worker thread; callback is called on the main thread.
     */
    public static void download(final String url, final String dir, final String name, final DownloadCallback callback) {
        final DownloadCallback onMain = new DownloadCallback() {
            @Override
            public void onStart(final int length) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart(length);
                    }
                });
            }

            @Override
            public void onProgress(final int done, final int length) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(done, length);
                    }
                });
            }

            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(message);
                    }
                });
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHelper.download(url, dir, name, onMain);
            }
        }).start();
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes bitmap as dir/name.png and hands it to the media scanner. A null bitmap or a
     * failed write gives false.
     */
    public static boolean saveBitmap(String dir, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
        scanMedia(file.getAbsolutePath());
        return true;
    }

    public static void scanMedia(String path) {
        MediaScannerConnection.scanFile(MyApplication.context, new String[]{path}, null, null);
    }

    /**
     * The Base64 text of the file's bytes, or null when it cannot be read.
     */
    public static String toBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Uploads the file at path to the image host and gives its link, or null when that fails.
     */
    public static String uploadImage(String path) {
        String reply = postImage(IMAGE_HOST_URL, toBase64(path));
        try {
            return reply == null ? null : new JSONObject(reply).getString("url");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The text the OCR service reads in the picture (Base64), its lines joined with "\n"; null
     * when the request fails.
     */
    public static String recognizeText(String base64) {
        String reply = postImage(OCR_URL, base64);
        if (reply == null) {
            return null;
        }
        try {
            JSONArray lines = new JSONObject(reply).getJSONArray("words_result");
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < lines.length(); i++) {
                text.append(i == 0 ? "" : "\n").append(lines.getJSONObject(i).getString("words"));
            }
            return text.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** POSTs the form image=<base64> to url: the reply, or null when base64 is null or the request fails. */
    private static String postImage(String url, String base64) {
        try {
            return base64 == null ? null : HttpHelper.post(url, "image=" + URLEncoder.encode(base64, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The file path of the picture a picker answered with: a file Uri's path, or the DATA
     * column of a content Uri; null when neither gives one.
     */
    public static String resolveImagePath(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && index > -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Colour dodge of one channel: the gray value brightened by the inverted one.
     */
    public static int blend(int gray, int inverted) {
        if (inverted == 255) {
            return 255;
        }
        return Math.min(255, gray + gray * inverted / (255 - inverted));
    }
}
