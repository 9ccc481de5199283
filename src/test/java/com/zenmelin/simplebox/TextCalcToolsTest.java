/*
 * Opens four tool screens the way the menu launches them and checks what each writes after taps on
 * its buttons. The acrostic, conversion and time tests type into the screen's fields directly. The
 * relatives tests tap relation keys through relatives, then read the chain and title views, which
 * the undo key and the seven-step limit change.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelin.simplebox.ui.activity.FunctionRelativesAreCalledCalculationsActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTheFormationOfTibetanPoemsActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTimeDifferenceCalculationActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTransformationOfSimplifiedAndTraditionalChineseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The acrostic poem, simplified/traditional, time difference and relatives tools, through their
 * screens as the menu opens them, and the relatives rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TextCalcToolsTest {
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Builds a fresh relatives screen and taps the keys in order, so each test starts from the
     * bare chain 我.
     */
    private static FunctionRelativesAreCalledCalculationsActivity relatives(int... keys) {
        FunctionRelativesAreCalledCalculationsActivity activity = open(FunctionRelativesAreCalledCalculationsActivity.class);
        for (int key : keys) {
            click(activity, key);
        }
        return activity;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void acrosticPoemHidesEachCharacterAtTheChosenPlace() {
        FunctionTheFormationOfTibetanPoemsActivity activity = open(FunctionTheFormationOfTibetanPoemsActivity.class);
        activity.inputText.setText("春夏");
        // With these choices each poem has one seven-character line per input character, with that
        // character last; the first line ends in ， and the second in 。, and the two poems are
        // parted by a blank line.
        click(activity, R.id.line_radio_7);
        click(activity, R.id.style_radio_2);
        click(activity, R.id.stanza_radio_2);
        click(activity, R.id.generate_view);

        String[] poems = activity.resultView.getText().toString().split("\n\n");
        assertEquals(2, poems.length);
        for (String poem : poems) {
            String[] lines = poem.split("\n");
            assertEquals(2, lines.length);
            assertTrue(lines[0], lines[0].matches(".{6}春，"));
            assertTrue(lines[1], lines[1].matches(".{6}夏。"));
        }
    }

    @Test
    public void simplifiedAndTraditionalConvertBothWays() {
        FunctionTransformationOfSimplifiedAndTraditionalChineseActivity activity =
                open(FunctionTransformationOfSimplifiedAndTraditionalChineseActivity.class);
        // 发 and 后 each have more than one traditional form, so 头发 must become 頭髮 and 后面 must
        // become 後面; the reverse step must then give the input back.
        activity.inputEdit.setText("头发后面的国家");
        click(activity, R.id.first_button);
        assertEquals("頭髮後面的國家", activity.outputEdit.getText().toString());

        activity.inputEdit.setText(activity.outputEdit.getText());
        click(activity, R.id.second_button);
        assertEquals("头发后面的国家", activity.outputEdit.getText().toString());
    }

    @Test
    public void timeDifferenceOfTwoTypedTimes() {
        FunctionTimeDifferenceCalculationActivity activity = open(FunctionTimeDifferenceCalculationActivity.class);
        EditText input = activity.inputEdit;
        input.setText("明天中午");
        click(activity, R.id.first_button);
        assertEquals("请按 yyyy-MM-dd HH:mm:ss 输入时间", ShadowToast.getTextOfLatestToast());

        input.setText("2024-02-28 08:00:00");
        click(activity, R.id.first_button);
        input.setText("2024-03-01 10:30:15");
        click(activity, R.id.second_button);
        // 2024 is a leap year, so 02-28 08:00:00 to 03-01 10:30:15 spans 2 days (through 02-29)
        // plus 2 h 30 min 15 s; the result replaces the text in the input field.
        click(activity, R.id.third_button);
        assertEquals("2024-02-28 08:00:00", shown(activity, R.id.first_result_view));
        assertEquals("2024-03-01 10:30:15", shown(activity, R.id.second_result_view));
        assertEquals("2天2小时30分钟15秒", input.getText().toString());
    }

    @Test
    public void relativesTitleOfTheChain() {
        FunctionRelativesAreCalledCalculationsActivity activity =
                relatives(R.id.brother_button, R.id.mother_button, R.id.father_button);
        assertEquals("我的哥哥的妈妈的爸爸", shown(activity, R.id.chain_view));
        // The brother's mother is my mother, and her father is 外公.
        assertEquals("外公", shown(activity, R.id.title_view));
    }

    @Test
    public void undoStepsBackChainAndTitle() {
        FunctionRelativesAreCalledCalculationsActivity activity = relatives(R.id.father_button, R.id.mother_button);
        assertEquals("奶奶", shown(activity, R.id.title_view));

        // Each delete drops the last step and recomputes the title; the third delete finds the
        // chain already at 我 and leaves both views as they are.
        click(activity, R.id.delete_button);
        assertEquals("我的爸爸", shown(activity, R.id.chain_view));
        assertEquals("爸爸", shown(activity, R.id.title_view));
        click(activity, R.id.delete_button);
        click(activity, R.id.delete_button);
        assertEquals("我", shown(activity, R.id.chain_view));
        assertEquals("", shown(activity, R.id.title_view));
    }

    @Test
    public void chainStopsAtSevenSteps() {
        int brother = R.id.brother_button;
        FunctionRelativesAreCalledCalculationsActivity activity =
                relatives(brother, brother, brother, brother, brother, brother, brother, R.id.father_button);
        assertEquals("我" + "的哥哥".repeat(7), shown(activity, R.id.chain_view));
        assertEquals(7, activity.relativeItem.count);
        assertEquals("哥哥", shown(activity, R.id.title_view));
    }
}
