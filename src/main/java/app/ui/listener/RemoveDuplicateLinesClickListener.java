/*
 * Removes repeated lines from the input box and writes the remaining lines to the output box,
 * keeping the first occurrence of each line in its original order. The text is split on "\n" and
 * filtered by a linear search against the lines kept so far. The kept lines are then joined back
 * with a "\n" after each one.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionRemoveduplicateTextActivity;

import java.util.ArrayList;

import app.ui.feature.util.AppUtils;

public class RemoveDuplicateLinesClickListener implements View.OnClickListener {

    public final FunctionRemoveduplicateTextActivity activity;

    public RemoveDuplicateLinesClickListener(FunctionRemoveduplicateTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.inputEditText.getText().toString();
        // Empty input stops with a toast before anything is written, so the output box keeps its
        // previous text.
        if (text.equals("")) {
            AppUtils.showToast("请输入待操作内容");
            return;
        }
        // String.split drops trailing empty strings, so blank lines at the end vanish while inner
        // blank lines are kept once; e.g. "a\n\nb\n\n" splits into a, empty, b.
        String[] content = text.split("\n");
        // 读取全部内容
        ArrayList<String> allContent = new ArrayList<>();
        for (String s : content) {
            allContent.add(s);
        }
        // 删除重复内容
        ArrayList<String> uniqueLines = new ArrayList<>();
        for (int i = 0; i < allContent.size(); i++) {
            String s = allContent.get(i);
            boolean duplicate = false;
            // The comparison is exact and case-sensitive.
            for (int j = 0; j < uniqueLines.size(); j++) {
                if (s.equals(uniqueLines.get(j))) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                uniqueLines.add(s);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uniqueLines.size(); i++) {
            // Every kept line gets a trailing newline, including the last one.
            builder.append(uniqueLines.get(i)).append("\n");
        }
        activity.outputEditText.setText(builder.toString());
    }
}
