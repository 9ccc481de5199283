package app.ui.listener;

import com.zenmelin.simplebox.ui.activity.FunctionTypesettingActivity;

/**
 * Typesets paragraphs off the UI thread: each line is trimmed, blank lines are dropped and
 * every paragraph is indented with two full-width spaces. The result goes to outputEdit on the
 * UI thread.
 */
public class TypesettingTask implements Runnable {
    public final FunctionTypesettingActivity activity;
    public final char[] chars;

    public TypesettingTask(FunctionTypesettingActivity activity, char[] chars) {
        this.activity = activity;
        this.chars = chars;
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder();
        for (String line : new String(chars).split("\n")) {
            // Full-width spaces count as blanks too, so typeset text comes out unchanged.
            String paragraph = line.replaceAll("^[\\s\\u3000]+|[\\s\\u3000]+$", "");
            if (!paragraph.isEmpty()) {
                builder.append(builder.length() == 0 ? "" : "\n").append("\u3000\u3000").append(paragraph);
            }
        }
        final String result = builder.toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.outputEdit.setText(result);
            }
        });
    }
}
