/*
 * Builds a screen for pulling a video link out of a pasted share link, with a link input, a result
 * text view, paste and copy buttons and an extract button. All three click listeners are built
 * with this activity, which is how they reach the public view fields.
 */
package com.zenmelin.simplebox.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import com.app.ui.activity.listener.PasteLinkClickListener;
import com.app.ui.activity.listener.CopyLinkClickListener;
import app.ui.listener.TiktokLinkListener;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zenmelin.simplebox.R;

public class FunctionTiktokExtractionActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0; // 默认值
    public Button pasteButton;
    public Button copyButton;
    public ExtendedFloatingActionButton extractFab; // 解析链接按钮
    public TextInputEditText linkEdit; // 输入链接文本框
    public TextView resultView; // 提取出的视频链接


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_tiktok_extraction);

        linkEdit = findViewById(R.id.link_edit);
        extractFab = findViewById(R.id.extract_fab);
        resultView = findViewById(R.id.result_view);

        // The paste and copy buttons are found under the generic ids first_button and
        // second_button, so the layout decides which button does which job.
        pasteButton = findViewById(R.id.first_button);
        copyButton = findViewById(R.id.second_button);

        setTitleBar("抖音视频提取", null);

        pasteButton.setOnClickListener(new PasteLinkClickListener(this));
        copyButton.setOnClickListener(new CopyLinkClickListener(this));

        extractFab.setOnClickListener(new TiktokLinkListener(this));

    }
}
