/*
 * Opens each text tool, the random article screen and the BMI screen as the menu does. Each test
 * sets inputs through the activity's fields, taps buttons by view id, then reads the output field,
 * the clipboard or the latest toast. The typesetting tool writes its output after the tap returns,
 * so that test waits for it. The BMI tests also rerun under a German locale and sweep every band
 * edge at a fixed height.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.zenmelin.simplebox.ui.activity.FunctionBIMCalculationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRandomArticleActivity;
import com.zenmelin.simplebox.ui.activity.FunctionRemoveduplicateTextActivity;
import com.zenmelin.simplebox.ui.activity.FunctionSpecialTextGenerationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTextManipulationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTypesettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The text editing tools, the random article screen and the BMI screen, each opened as the menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class TextEditToolsTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads the first item of the primary clip, fetched through the CLIPBOARD_SERVICE name.
     */
    private static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void specialTextRunsAsWrittenAndCopies() {
        FunctionSpecialTextGenerationActivity activity = open(FunctionSpecialTextGenerationActivity.class);
        activity.inputEdit.setText("a b c");
        click(activity, R.id.but_generate);
        // With the style box left empty every branch runs and the last one, which drops the
        // spaces, wins.
        assertEquals("abc", activity.outputEdit.getText().toString());
        click(activity, R.id.but_copy);
        assertEquals("abc", clipboard(activity));
        assertEquals("已将内容复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typesettingIndentsEachParagraphAndCopies() {
        FunctionTypesettingActivity activity = open(FunctionTypesettingActivity.class);
        // Leading and trailing spaces, the blank line, the existing full-width indent and the
        // final line break are all dropped, and each paragraph is indented with two U+3000
        // ideographic spaces.
        activity.inputText.setText("  第一段 \n\n\u3000\u3000第二段\n");
        click(activity, R.id.but_start);
        // The output is filled in after the tap returns, so the test waits for it to be non-empty
        // before comparing.
        Await.until(() -> activity.outputEdit.getText().length() > 0);
        assertEquals("\u3000\u3000第一段\n\u3000\u3000第二段", activity.outputEdit.getText().toString());
        click(activity, R.id.but_copy);
        assertEquals("\u3000\u3000第一段\n\u3000\u3000第二段", clipboard(activity));
    }

    @Test
    public void replaceChangesEveryOccurrence() {
        FunctionTextManipulationActivity activity = open(FunctionTextManipulationActivity.class);
        activity.sourceInput.setText("aXbX");
        activity.targetInput.setText("X");
        activity.replacementInput.setText("Y");
        click(activity, R.id.but_replace);
        // Both X are replaced, not just the first.
        assertEquals("aYbY", activity.resultView.getText().toString());
    }

    @Test
    public void regexShowsTheFirstMatch() {
        FunctionTextManipulationActivity activity = open(FunctionTextManipulationActivity.class);
        activity.sourceInput.setText("a1b22");
        activity.regexInput.setText("\\d+");
        click(activity, R.id.but_match);
        // Only the first match is shown: 1, not 22.
        assertEquals("1", activity.resultView.getText().toString());
    }

    @Test
    public void regexWithBadSyntaxIsReported() {
        FunctionTextManipulationActivity activity = open(FunctionTextManipulationActivity.class);
        activity.sourceInput.setText("a1");
        activity.regexInput.setText("(a");
        click(activity, R.id.but_match);
        // An unclosed group cannot compile, and the screen reports this by toast rather than
        // throwing.
        assertEquals("正则语句有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeAndAfterTextIsAddedToEachLine() {
        FunctionTextManipulationActivity activity = open(FunctionTextManipulationActivity.class);
        activity.sourceInput.setText("a\nb");
        activity.beforeEditText.setText("[");
        click(activity, R.id.but_add);
        // Both texts are required, so with only the before text set the tap is refused.
        assertEquals("请输入后面文本", ShadowToast.getTextOfLatestToast());
        activity.afterEditText.setText("]");
        click(activity, R.id.but_add);
        assertEquals("[a]\n[b]", activity.resultView.getText().toString());
    }

    @Test
    public void duplicateLinesKeepTheirFirstCopy() {
        FunctionRemoveduplicateTextActivity activity = open(FunctionRemoveduplicateTextActivity.class);
        activity.inputEditText.setText("b\na\nb\nc\na");
        click(activity, R.id.but_remove);
        // Order follows first occurrence (b, a, c), and every kept line, the last included, ends
        // with a line break.
        assertEquals("b\na\nc\n", activity.outputEditText.getText().toString());
    }

    @Test
    public void randomArticleBackViewClosesTheScreen() {
        FunctionRandomArticleActivity activity = open(FunctionRandomArticleActivity.class);
        click(activity, R.id.tv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bmiShowsValueAndBand() {
        FunctionBIMCalculationActivity activity = open(FunctionBIMCalculationActivity.class);
        // An empty weight is refused first.
        click(activity, R.id.tv_calc);
        assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
        activity.weightInput.setText("65");
        activity.heightInput.setText("170");
        click(activity, R.id.tv_calc);
        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, shown to one decimal as 22.5, inside the 正常 band.
        assertEquals("BIM：22.5    正常", activity.resultText.getText().toString());
    }

    @Test
    @Config(qualifiers = "de") // German writes 22,5
    public void bmiWhereTheDecimalSeparatorIsAComma() {
        // The same assertions run again, so under German the value must still be written with a
        // dot.
        bmiShowsValueAndBand();
    }

    @Test
    public void bmiBands() {
        FunctionBIMCalculationActivity activity = open(FunctionBIMCalculationActivity.class);
        // At 1000 cm the index is the weight divided by 100, so each band edge can be hit.
        activity.heightInput.setText("1000");
        // Band edges as the cases show: under 18.5 is 偏瘦, 18.5 to 23.9 is 正常, 24.0 to 27.9 is 过重,
        // and 28.0 and above is 肥胖.
        String[][] cases = {
                {"1840", "18.4    偏瘦"}, {"1850", "18.5    正常"}, {"2390", "23.9    正常"},
                {"2400", "24.0    过重"}, {"2790", "27.9    过重"}, {"2800", "28.0    肥胖"},
        };
        for (String[] c : cases) {
            activity.weightInput.setText(c[0]);
            click(activity, R.id.tv_calc);
            assertEquals("BIM：" + c[1], activity.resultText.getText().toString());
        }
    }
}
