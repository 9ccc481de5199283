package app.ui.listener;

import android.net.Uri;
import android.view.View;

import app.common.helper.AppHelper;
import com.bumptech.glide.Glide;
import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import widget.dialog.loading.LoadingDialog;

import com.zenmelin.simplebox.ui.activity.FunctionArtisticSignatureActivity;

/**
 * 艺术签名按钮点击监听器
 * 处理输入校验并发起异步签名生成流程
 */
public class SignatureClickListener implements View.OnClickListener {

    /**持有艺术签名页面引用*/
    public final FunctionArtisticSignatureActivity activity;

    /**
     * 构造方法
     * @param activity 艺术签名页面实例
     */
    public SignatureClickListener(FunctionArtisticSignatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String text = activity.nameInput.getText().toString();
        // Only empty text is rejected before the dialog appears.
        if (text.equals("")) {
            AppUtils.showToast("请输入文本");
            return;
        }
        // 显示加载对话框
        final LoadingDialog dialog = AppHelper.showLoading(activity, "生成中");

        // The request runs on a new thread. signatureUrl and textColor are read from the activity on
        // that thread when the body is built, not when the button was tapped. The text is
        // percent-encoded (UTF-8), so "&", "+" and other characters reach the form as typed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 发送请求，获取签名图片
                final String response = HttpHelper.post(
                        "http://www.yishuzi.com/b/re13.php",
                        StringUtils.newBuilder("id=").append(Uri.encode(text))
                                .append("&idi=jiqie&id1=").append(activity.signatureUrl)
                                .append("&id2=#FFFFFF&id3=&id4=#FFFFFF&id5=&id6=")
                                .append(activity.textColor)
                                .toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 提取出图片链接
                        String imgUrl = AppUtils.substringBetween(response, "<img src=\"", "\">");

                        Glide.with(activity).load(imgUrl).into(activity.signatureImage);

                        // The dialog is dismissed on the main thread right after the URL is handed
                        // to the loader.
                        dialog.dismiss();
                    }
                });
            }
        }).start();
    }
}
