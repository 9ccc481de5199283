/*
 * Parses a 全名K歌 share link entered by the user, then lets them copy or save the result. The parse,
 * save and copy buttons all route through this activity's onClick. Parsing and saving each start a
 * new background thread whose task receives this activity. Copy reads parsedUrl, which this class
 * never assigns.
 */
package com.zenmelin.simplebox.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zenmelin.simplebox.R;

import app.ui.base.BaseActivity;
import app.ui.listener.SongUrlLoader;
import app.ui.listener.SaveResultTask;
import app.ui.feature.util.AppUtils;

import widget.dialog.loading.LoadingDialog;

public class FunctionAnalysisOfFullNameKaraokeActivity extends BaseActivity implements View.OnClickListener {
    public static final int STATE_DEFAULT = 0;
    public TextView saveView;
    public TextView copyView;
    public TextView parseView;
    public String parsedUrl;
    public String songTitle;
    public CardView resultCard;
    public EditText linkInput;
    public ProgressBar progressBar;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // View IDs are compared in a switch, which needs constant resource IDs, hence the lint
        // suppression above.
        switch (view.getId()) {
            case R.id.karaoke_copy:
                {
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText("Label", parsedUrl));
                    AppUtils.showToast("成功复制到剪切板");
                    break;
                }
            case R.id.karaoke_save:
                {
                    // The loading dialog is created on the UI thread and handed to the save task,
                    // which runs off the main thread.
                    LoadingDialog loadingDialog = AppUtils.showLoading(this, "保存中");
                    new Thread(new SaveResultTask(this, loadingDialog)).start();
                    break;
                }
            case R.id.karaoke_parse:
                {
                    String link = linkInput.getText().toString();
                    // Only an exactly empty string is rejected. A link of spaces passes and is
                    // sent to the loader.
                    if (link.equals("")) {
                        AppUtils.showToast("请输入链接");
                        break;
                    }
                    // The parse button is hidden and the progress bar shown before the thread
                    // starts, which keeps the user from starting a second parse while one runs.
                    // This method never restores either view.
                    progressBar.setVisibility(View.VISIBLE);
                    parseView.setVisibility(View.GONE);
                    new Thread(new SongUrlLoader(this, link)).start();
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_function_analysis_of_full_name_karaoke);
        parseView = findViewById(R.id.karaoke_parse);
        linkInput = findViewById(R.id.karaoke_link);
        progressBar = findViewById(R.id.karaoke_progress);
        resultCard = findViewById(R.id.karaoke_result);
        saveView = findViewById(R.id.karaoke_save);
        copyView = findViewById(R.id.karaoke_copy);
        setTitleBar("全名K歌解析", null);
        parseView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        copyView.setOnClickListener(this);
    }
}
