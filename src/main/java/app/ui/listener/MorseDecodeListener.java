/*
 * Decodes slash-separated Morse from the activity's input field into text and shows it in the
 * output view; an empty field only sets an error on the input layout. Each token is rewritten into
 * the table's 0/1 form and looked up in MorseTable, with a fallback that reads it as a binary code
 * point, mirroring the encoder's output.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionMorseCodeActivity;

import java.util.StringTokenizer;

import app.common.util.text.StringUtils;
import app.ui.main.util.MorseTable;

public final class MorseDecodeListener implements View.OnClickListener {

    public final FunctionMorseCodeActivity activity;

    public MorseDecodeListener(FunctionMorseCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.isEmpty(activity.inputText)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else {
            String morse = activity.inputText.getText().toString();
            if (morse == null) {
                throw new IllegalArgumentException("Morse should not be null.");
            }
            StringBuilder builder = new StringBuilder();
            // StringTokenizer skips empty tokens, so a trailing slash or repeated slashes add no
            // characters and "-/" decodes the same as "-".
            StringTokenizer tokenizer = new StringTokenizer(morse, String.valueOf('/'));
            String result;
            while (true) {
                if (!tokenizer.hasMoreTokens()) {
                    result = builder.toString();
                    break;
                }
                String code = tokenizer.nextToken().replace('.', '0').replace('-', '1');
                Integer codePoint = MorseTable.MORSE_TO_TEXT.get(code);
                // Codes missing from the table are read as a binary code point
                if (codePoint == null) {
                    // The error text is set before the attempt; if the parse succeeds the loop
                    // goes on and result is replaced once tokens run out, but any break leaves it
                    // in place and discards the partly built text.
                    result = "你点错了吧...";
                    try {
                        // e.g. -.- becomes 101, code point 5; any other character makes it throw.
                        // A value above 0x10FFFF is no code point and breaks the same way below.
                        codePoint = Integer.valueOf(code, 2);
                    } catch (Exception e) {
                        break;
                    }
                    if (!Character.isValidCodePoint(codePoint)) {
                        break;
                    }
                }
                builder.appendCodePoint(codePoint);
            }
            activity.outputView.setText(result);
        }
    }
}
