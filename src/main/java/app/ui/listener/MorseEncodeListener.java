/*
 * Encodes the input field's text as Morse, one code per Unicode code point with each code followed
 * by a slash, and shows it in the output view; an empty field only sets an error on the input
 * layout.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionMorseCodeActivity;

import app.common.util.text.StringUtils;
import app.ui.main.util.MorseTable;

public final class MorseEncodeListener implements View.OnClickListener {

    public final FunctionMorseCodeActivity activity;

    public MorseEncodeListener(FunctionMorseCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (StringUtils.isEmpty(activity.inputText)) {
            activity.inputLayout.setError("请输入内容");
            activity.inputLayout.setErrorEnabled(true);
        } else {
            String text = activity.inputText.getText().toString();
            if (text == null) {
                throw new IllegalArgumentException("Text should not be null.");
            }
            StringBuilder builder = new StringBuilder();
            // Upper-casing first means lower-case letters use the same table entries as capitals.
            String upper = text.toUpperCase();
            for (int i = 0; i < upper.codePointCount(0, upper.length()); i++) {
                // Stepping by code point keeps a surrogate pair together as one character instead
                // of two chars.
                int codePoint = upper.codePointAt(upper.offsetByCodePoints(0, i));
                String code = MorseTable.TEXT_TO_MORSE.get(codePoint);
                // Characters missing from the table are written as their code point in binary
                if (code == null) {
                    // For example, a character missing from the table with code point 33 gives
                    // 100001, written as -....-/ below.
                    code = Integer.toBinaryString(codePoint);
                }
                builder.append(code.replace('0', '.').replace('1', '-'));
                builder.append('/');
            }
            activity.outputView.setText(builder.toString());
        }
    }
}
