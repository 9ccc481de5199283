package com.app.ui.activity.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionTheFormationOfTibetanPoemsActivity;

import java.util.Random;

import app.common.util.text.StringUtils;
import app.ui.feature.util.AppUtils;

/**
 * Writes stanzaCount acrostic poems into resultView: one line of charsPerLine characters for each
 * input character, which sits at the head (style 1), the tail (style 2) or the middle (style 3) of
 * its line. The other characters are drawn from POOL.
 */
public class GenerateClickListener implements View.OnClickListener {
    /** The characters that fill each line around the hidden one. */
    public static final String POOL = "春风明月山水花落云天江南秋夜长空白鸟飞归人思故乡清泉流石上松间日升东方红霞满林香竹影寒烟雨新柳绿草青门前远处高楼望千里晴光开万家灯火心安";

    public final FunctionTheFormationOfTibetanPoemsActivity activity;
    private final Random random = new Random();

    public GenerateClickListener(FunctionTheFormationOfTibetanPoemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.inputText)) {
            AppUtils.showToast("请输入内容");
            return;
        }
        String hidden = activity.inputText.getText().toString();
        int length = activity.charsPerLine;
        int position = activity.styleIndex == 1 ? 0 : activity.styleIndex == 2 ? length - 1 : length / 2;
        StringBuilder poems = new StringBuilder();
        for (int stanza = 0; stanza < activity.stanzaCount; stanza++) {
            if (stanza > 0) {
                poems.append("\n\n");
            }
            for (int line = 0; line < hidden.length(); line++) {
                if (line > 0) {
                    poems.append('\n');
                }
                for (int i = 0; i < length; i++) {
                    poems.append(i == position ? hidden.charAt(line) : POOL.charAt(random.nextInt(POOL.length())));
                }
                // Lines pair up as "，" then "。", and the last line always closes with "。".
                poems.append(line % 2 == 1 || line == hidden.length() - 1 ? '。' : '，');
            }
        }
        activity.resultView.setText(poems);
    }
}
