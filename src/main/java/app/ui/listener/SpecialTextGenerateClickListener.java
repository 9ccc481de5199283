/*
 * Turns the input box text into a decorated style chosen by the style box and writes the result to
 * the output box. After checking that input is present, it runs ten independent if-blocks in a
 * fixed order; each compares the style text with a literal and, on a match, rewrites the input
 * with replace calls or added text before setting the output.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionSpecialTextGenerationActivity;

import app.common.util.text.StringUtils;

public final class SpecialTextGenerateClickListener implements View.OnClickListener {
    public final FunctionSpecialTextGenerationActivity activity;

    @Override
    public final void onClick(View v) {
           //如果输入框是空的，报错
           if (StringUtils.isEmpty(activity.inputEdit)) {
               // An empty input only sets the error; the output box is left as it was.
               activity.inputLayout.setError("请输入内容");
               activity.inputLayout.setErrorEnabled(true);
           } else {
               // The blocks are not chained with else, so every block whose test passes runs and
               // the last matching block's setText decides the output; any exception is swallowed
               // and leaves the output as last set.
               try {
                   //第一种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       // Each block re-reads the input box, so rewrites done by an earlier
                       // matching block are not carried over; only the output is overwritten.
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       activity.outputEdit.setText(input);

                   }
                   //第二种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       activity.outputEdit.setText(input);
                   }
                   //第三种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       // This style leaves the input unchanged and only prefixes a literal to it.
                       activity.outputEdit.setText("" + input);
                   }

                   //第四种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       activity.outputEdit.setText(input);
                   }
                   //第5种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       activity.outputEdit.setText(input);
                   }
                   //第6种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       activity.outputEdit.setText(input);
                   }
                   //第7种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       // String.replace acts on every occurrence of the target across the whole
                       // string, not just the first, inserting the run of escaped characters at
                       // each one.
                       input = input.replace("", "\u0336\u0336\u0336\u0336\u0336\u0336\u0336\u0336");
                       activity.outputEdit.setText(input);
                   }
                   //第8种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       // This style makes a second pass that rewrites every space, applied after
                       // the first replace has finished.
                       input = input.replace(" ", "");
                       activity.outputEdit.setText(input);
                   }
                   //第9种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       // Works like style 7, but inserts a shorter run of a different escaped
                       // character.
                       input = input.replace("", "\u0489\u0489\u0489\u0489");
                       activity.outputEdit.setText(input);
                   }
                   //第10种
                   if (activity.styleEdit.getText().toString().equals("")) {
                       String input = activity.inputEdit.getText().toString();
                       input = input.replace("", "");
                       input = input.replace(" ", "");
                       // On top of the two replace passes, this style appends a literal suffix.
                       input = input + "";
                       activity.outputEdit.setText(input);
                   }
               } catch (Exception e) {

               }
           }
    }

    public SpecialTextGenerateClickListener(FunctionSpecialTextGenerationActivity activity) {
        this.activity = activity;
    }
}
