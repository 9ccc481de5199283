/*
 * Extracts a direct video link from pasted share text. The click handler pulls the first http(s)
 * URL out of the input. A worker thread then reads that URL's redirect target, builds a video page
 * address from the id in it, fetches the page and cuts out its play address. The result or a
 * failure toast is posted back to the UI thread, where the loading dialog is also closed. Empty
 * input and input without a URL are rejected with a toast before any network work.
 */
package app.ui.listener;

import android.util.Log;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTiktokExtractionActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import app.common.helper.AppHelper;
import widget.dialog.loading.LoadingDialog;

public class TiktokLinkListener implements View.OnClickListener {
    public final FunctionTiktokExtractionActivity activity;

    public TiktokLinkListener(FunctionTiktokExtractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String input = activity.linkEdit.getText().toString();
        if (!input.equals("")) {
            // The character class has no spaces or non-ASCII letters, so a link embedded in
            // surrounding share text is cut out on its own.
            Pattern pattern = Pattern.compile("http[s]?://[0-9A-Za-z%./#@+,:;?=_&-]+");
            Matcher matcher = pattern.matcher(input);
            String url;
            if (matcher.find()) {
                url = matcher.group();
            } else {
                url = "";
            }
            if (!url.equals("")) {
                // The dialog is shown here on the UI thread and dismissed only inside the
                // runOnUiThread callback after the worker finishes.
                LoadingDialog loadingDialog = AppHelper.showLoading(activity, "提取中");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String redirectTarget = null;
                        try {
                            // Read the share link's redirect target without following it
                            URL shareUrl = new URL(url);
                            HttpURLConnection conn = (HttpURLConnection) shareUrl.openConnection();
                            // Redirects are not followed so that the 3xx response's Location
                            // header can be read directly.
                            conn.setInstanceFollowRedirects(false);
                            conn.setConnectTimeout(5 * 1000);
                            // Reading a header opens the connection. redirectTarget stays null on
                            // IOException or when no Location header is sent.
                            redirectTarget = conn.getHeaderField("Location");
                            conn.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The video id is the text between "/share/video/" and the next "/" in the
                        // redirect target. Without a redirect target no page is requested.
                        String videoUrl = StringUtils.newBuilder("https://www.douyin.com/video/")
                                .append(AppUtils.substringBetween(redirectTarget, "/share/video/", "/"))
                                .append("?previous_page=app_code_link").toString();
                        Log.e("TAG", "run: " + videoUrl);
                        // With no redirect target, page is null. Otherwise the page is requested
                        // with a desktop browser User-Agent, and 2000 is the limit passed to
                        // callWithTimeout.
                        String page = redirectTarget == null ? null : AppUtils.callWithTimeout(HttpHelper.request(videoUrl,
                                null,
                                "User-Agent=Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.93 Safari/537.36 Edg/90.0.818.51"), 2000);
                        // The video link is the page's play address, written without a scheme.
                        String playApi = AppUtils.substringBetween(page, "\"playApi\":\"", "\"");
                        // Views may only be touched on the main thread, so the dialog and the
                        // result are handled in a posted runnable.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (playApi == null) {
                                    AppUtils.showToast("提取失败");
                                } else {
                                    // The play address is taken without a scheme, so the https:
                                    // prefix is added in front.
                                    activity.resultView.setText(StringUtils.concat("https:", playApi));
                                }
                            }
                        });
                    }
                }).start();
            } else {
                AppUtils.showToast("未匹配到链接");
            }
        } else {
            AppUtils.showToast("请输入内容");
        }
    }
}
