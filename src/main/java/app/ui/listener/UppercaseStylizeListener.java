/*
 * Rewrites the input field's text into small-capital style letters and shows it in the output
 * view, or marks an empty field on the input layout.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionMiniEnglishGenerationActivity;

import app.common.util.text.StringUtils;

public final class UppercaseStylizeListener implements View.OnClickListener {

    public final FunctionMiniEnglishGenerationActivity activity;

    public UppercaseStylizeListener(FunctionMiniEnglishGenerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.isEmpty(activity.inputText)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else {
            try {
                String input = activity.inputText.getText().toString();
                // The text is upper-cased first so both cases map, then each Latin capital A to Z
                // is replaced by a look-alike, with S and X becoming plain lower-case s and x. No
                // replacement produces A to Z, so later steps cannot rewrite earlier ones, and
                // other characters pass through. For example, "Hi 2" becomes "HI 2" and then "ʜɪ
                // 2", while "ß" upper-cases to "SS" and ends as "ss".
                activity.outputView.setText(input
                        .toUpperCase()
                        .replace("A", "ᴀ")
                        .replace("B", "ʙ")
                        .replace("C", "ᴄ")
                        .replace("D", "ᴅ")
                        .replace("E", "ᴇ")
                        .replace("F", "ғ")
                        .replace("G", "ɢ")
                        .replace("H", "ʜ")
                        .replace("I", "ɪ")
                        .replace("J", "ᴊ")
                        .replace("K", "ᴋ")
                        .replace("L", "ʟ")
                        .replace("M", "ᴍ")
                        .replace("N", "ɴ")
                        .replace("O", "ᴏ")
                        .replace("P", "ᴘ")
                        .replace("Q", "ǫ")
                        .replace("R", "ʀ")
                        .replace("S", "s")
                        .replace("T", "ᴛ")
                        .replace("U", "ᴜ")
                        .replace("V", "ᴠ")
                        .replace("W", "ᴡ")
                        .replace("X", "x")
                        .replace("Y", "ʏ")
                        .replace("Z", "ᴢ")
                );
            } catch (Exception ignored) {
            }
        }
    }
}
