/*
 * Exercises the time screen, the automatic screen slider and the shaker through their activities.
 * It then checks the slider's saved settings and what the compass, decibel meter and protractor
 * views draw. Screens are built with Robolectric and driven by clicks and typed text. Effects are
 * read from shadows of the vibrator, accessibility service, toasts, intents and canvases. The
 * slider tests write the secure accessibility settings by hand so the app sees its service as
 * enabled. A service created through a ServiceController then shows the floating control and
 * dispatches the gestures.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenmelin.simplebox.service.MyAccessibilityService;
import com.zenmelin.simplebox.ui.activity.FunctionAutomaticScreenSliderActivity;
import com.zenmelin.simplebox.ui.activity.FunctionShakerActivity;
import com.zenmelin.simplebox.ui.activity.FunctionTimeScreenActivity;
import com.zenmelin.simplebox.view.CompassView;
import com.zenmelin.simplebox.view.CycleRulerView;
import com.zenmelin.simplebox.view.DecibelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.helper.AppHelper;

/** The time screen, the automatic screen slider and the shaker through their screens, then the slider's and the custom views' rules. */
@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {
    /**
     * setup runs the activity through create, start, resume and visible, so the views are ready to
     * use.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The digit view the switcher shows. */
    private static TextView digit(TextSwitcher switcher) {
        // A TextSwitcher holds two TextViews, and the current one is the view on screen after the
        // last switch.
        return (TextView) switcher.getCurrentView();
    }

    private static ShadowVibrator vibrator() {
        // The vibrator shadow records the last duration, pattern, repeat index and cancel state
        // that the app requested.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Turns on accessibility with the app's service listed, as the system settings would. */
    private static void enableService() {
        // The enabled list is made of colon-separated package/class entries. Putting another entry
        // first checks that the app finds its own entry among several.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "accessibility_enabled", 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_accessibility_services",
                "other.app/other.Service:com.zenmelin.simplebox/" + MyAccessibilityService.class.getName());
    }

    /** Fills the slider's form, picks direction entry `direction` from the spinner's list and taps start. */
    private static void start(FunctionAutomaticScreenSliderActivity screen, String interval, String duration,
                              boolean vibrate, int direction) {
        screen.intervalInput.setText(interval);
        screen.durationInput.setText(duration);
        // The check box is the vibration prompt, which is saved as VibrationPrompt.
        screen.loopCheckBox.setChecked(vibrate);
        screen.directionSpinner.performClick();
        // The spinner shows its entries as an alert dialog. Entry 2 is the left swipe that the
        // swipe test checks.
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(direction);
        screen.startButton.performClick();
        // Idling runs anything the click posted to the main looper before the test checks the
        // result.
        idle();
    }

    private static List<String> texts(Canvas canvas) {
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // ShadowCanvas keeps every drawText call in order, so the tests can check which text was
        // drawn first and last.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static Canvas canvas(int width, int height) {
        // The bitmap-backed canvas matches the view's layout size.
        return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void timeScreenShowsTheTimeAndATapTurnsItDark() {
        FunctionTimeScreenActivity screen = open(FunctionTimeScreenActivity.class);
        TextSwitcher[] switchers = {screen.hourTensSwitcher, screen.hourOnesSwitcher, screen.minuteTensSwitcher,
                screen.minuteOnesSwitcher, screen.secondTensSwitcher, screen.secondOnesSwitcher};
        // The test waits for the first tick to put a digit into the last switcher.
        Await.until(() -> digit(screen.secondOnesSwitcher).getText().length() == 1);
        StringBuilder shown = new StringBuilder();
        for (TextSwitcher switcher : switchers) {
            shown.append(digit(switcher).getText());
        }
        // The six digits HHmmss are reshaped to HH:mm:ss. For example, 093507 becomes 09:35:07,
        // which is 9×3600 + 35×60 + 7 = 34507 seconds.
        int seconds = LocalTime.parse(shown.toString().replaceAll("(..)(..)(..)", "$1:$2:$3")).toSecondOfDay();
        // floorMod keeps the difference in 0..86399 across midnight. Shown 23:59:59 and now
        // 00:00:01 give 1 − 86399 = −86398, which maps to 2.
        int off = Math.floorMod(LocalTime.now().toSecondOfDay() - seconds, 86400);
        assertTrue(shown + " is not now", off <= 3);
        // This is one sp in pixels on this display, so sizes given in sp can be compared as
        // pixels.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, screen.getResources().getDisplayMetrics());
        assertEquals(80 * sp, digit(screen.hourTensSwitcher).getTextSize(), 0.01);
        assertEquals(24 * sp, digit(screen.secondOnesSwitcher).getTextSize(), 0.01);
        assertEquals(Color.BLACK, digit(screen.minuteOnesSwitcher).getCurrentTextColor());

        // The layout's root view takes the tap that switches between the light and dark looks.
        View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        root.performClick();
        idle();
        assertEquals(Color.BLACK, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(Color.WHITE, screen.titleView.getCurrentTextColor());
        for (TextSwitcher switcher : switchers) {
            assertEquals(Color.WHITE, digit(switcher).getCurrentTextColor());
            // Recolouring keeps each switcher showing a single digit.
            assertEquals(1, digit(switcher).getText().length());
        }
        root.performClick();
        idle();
        assertEquals(Color.WHITE, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(Color.BLACK, digit(screen.hourOnesSwitcher).getCurrentTextColor());
    }

    @Test
    public void timeScreenStopsTickingWhenClosed() throws InterruptedException {
        ActivityController<FunctionTimeScreenActivity> controller = Robolectric.buildActivity(FunctionTimeScreenActivity.class).setup();
        controller.destroy();
        // The first wait lets a tick that was already due at destroy run out. The cleared digits
        // are then checked only against ticks that would come later.
        Thread.sleep(1100);
        controller.get().lastDigits.clear();
        // A tick still running would fill in the digits again within a second.
        Thread.sleep(1100);
        assertTrue(controller.get().lastDigits.isEmpty());
    }

    @Test
    public void screenSliderAsksForTheServiceThenSwipesFromItsFloatingControl() {
        FunctionAutomaticScreenSliderActivity screen = open(FunctionAutomaticScreenSliderActivity.class);
        // Without the service enabled, start opens the accessibility settings and saves no
        // settings.
        start(screen, "800", "300", true, 2);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        assertFalse(AppHelper.getPrefs("AutomaticScreenSlider").contains("IntervalTime"));

        enableService();
        ServiceController<MyAccessibilityService> controller = Robolectric.buildService(MyAccessibilityService.class).create();
        MyAccessibilityService service = controller.get();
        // This lets the shadow accept and record dispatched gestures.
        shadowOf(service).setCanDispatchGestures(true);
        screen.startButton.performClick();
        idle();
        // Once the service is enabled and running, start switches the button to its stop text and
        // the service attaches its floating control.
        assertEquals("关闭自动滑屏器", screen.startButton.getText().toString());
        TextView control = (TextView) service.control;
        assertEquals("开始滑屏", control.getText().toString());
        assertTrue(control.isAttachedToWindow());

        // A tap on the control starts sliding. A first swipe goes out at once with the typed 300
        // ms duration, and a 50 ms vibration follows because the prompt was checked.
        control.performClick();
        idle();
        assertEquals("暂停滑屏", control.getText().toString());
        List<?> gestures = shadowOf(service).getGesturesDispatched();
        assertEquals(1, gestures.size());
        GestureDescription.StrokeDescription stroke =
                ((ShadowAccessibilityService.GestureDispatch) gestures.get(0)).description().getStroke(0);
        assertEquals(300, stroke.getDuration());
        List<ShadowPath.Point> points = shadowOf(stroke.getPath()).getPoints();
        // 左滑屏幕: from right to left on one line.
        assertTrue(points.get(0).getX() > points.get(points.size() - 1).getX());
        assertEquals(points.get(0).getY(), points.get(points.size() - 1).getY(), 0.01);
        assertEquals(50, vibrator().getMilliseconds());

        // After the 800 ms interval, exactly one more swipe is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(2, gestures.size());
        // After a long click, five more seconds of looper time add no gestures.
        control.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, gestures.size());
        // Destroying the service takes the control off its window.
        controller.destroy();
        assertFalse(control.isAttachedToWindow());
    }

    @Test
    public void shakerVibratesOnAndOffUntilStopped() {
        FunctionShakerActivity screen = open(FunctionShakerActivity.class);
        View vibrate = screen.findViewById(R.id.bt_vibrate);
        vibrate.performClick();
        // With both fields empty, the shaker vibrates continuously for 3,600,000 ms, which is one
        // hour.
        assertEquals(3600000L, vibrator().getMilliseconds());
        screen.durationEditText.setText("500");
        vibrate.performClick();
        assertEquals("请输入间隔时间", ShadowToast.getTextOfLatestToast());
        screen.intervalEditText.setText("1000");
        vibrate.performClick();
        // The pattern is wait 0, vibrate 500, pause 1000. Repeat index 1 loops over the vibrate
        // and pause entries and skips the initial wait.
        assertArrayEquals(new long[]{0, 500, 1000}, vibrator().getPattern());
        assertEquals(1, vibrator().getRepeat());
        assertTrue(vibrator().isVibrating());
        // Stop cancels the running pattern.
        screen.findViewById(R.id.bt_stop).performClick();
        assertFalse(vibrator().isVibrating());
        assertTrue(vibrator().isCancelled());
    }

    // Rules

    @Test
    public void sliderSettingsSavedWithTheRightTypes() {
        // No service instance exists here, so the test checks only the form's validation and
        // saving.
        assertNull(MyAccessibilityService.instance);
        enableService();
        FunctionAutomaticScreenSliderActivity screen = open(FunctionAutomaticScreenSliderActivity.class);
        // The checks run in order: an empty interval is refused first, then an empty duration,
        // then a duration that is too large.
        screen.startButton.performClick();
        assertEquals("请输入间隔时间", ShadowToast.getTextOfLatestToast());
        start(screen, "1500", "", false, 0);
        assertEquals("请输入滑屏持续时间", ShadowToast.getTextOfLatestToast());
        // The duration is stored as an int, and 99999999999 is above 2147483647, so it is refused.
        start(screen, "1500", "99999999999", false, 0);
        assertEquals("输入的时间过长", ShadowToast.getTextOfLatestToast());
        // A refused form leaves the slider prefs without an interval.
        assertFalse(AppHelper.getPrefs("AutomaticScreenSlider").contains("IntervalTime"));

        start(screen, "1500", "250", true, 3);
        Map<String, ?> slider = AppHelper.getPrefs("AutomaticScreenSlider").getAll();
        // The boxed types in getAll must match what was saved: the interval as a long (1500L) and
        // the duration as an int (250).
        assertEquals(1500L, slider.get("IntervalTime"));
        assertEquals(250, slider.get("Duration"));
        assertEquals(true, slider.get("VibrationPrompt"));
        assertEquals(3, slider.get("SlidingType"));
        assertEquals(false, slider.get("state"));
        // Going through start with accessibility enabled saves the service switch as the int 1.
        assertEquals(1, AppHelper.getPrefs("AccessibilityService").getAll().get("SWITCH"));
    }

    @Test
    public void compassDrawsItsHeading() {
        CompassView compass = new CompassView(RuntimeEnvironment.getApplication(), null);
        compass.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The view is laid out at 800 by 1066, taller than measured, and the canvas matches the
        // layout.
        compass.layout(0, 0, 800, 1066);
        // At 300° the sector name is drawn first as text, and the numeric heading is drawn last in
        // the compass_text colour.
        compass.setVal(300);
        Canvas canvas = canvas(800, 1066);
        compass.draw(canvas);
        List<String> texts = texts(canvas);
        assertEquals("西北", texts.get(0));
        assertEquals("300°", texts.get(texts.size() - 1));
        assertEquals(compass.getResources().getColor(R.color.compass_text), shadowOf(canvas)
                .getDrawnTextEvent(texts.size() - 1).paint.getColor());

        // 90° gives due east.
        compass.setVal(90);
        canvas = canvas(800, 1066);
        compass.draw(canvas);
        assertEquals("东", texts(canvas).get(0));
        assertTrue(texts(canvas).contains("90°"));

        // A drag tilts the dial at once.
        shadowOf(compass).clearWasInvalidated();
        // A touch-down on its own invalidates the view, so the dial redraws without waiting for a
        // move.
        compass.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 600, 300, 0));
        assertTrue(shadowOf(compass).wasInvalidated());
    }

    @Test
    public void decibelMeterDrawsItsLevel() {
        // The sizes are given in px so the asserts compare raw pixels. The arc colour marks the
        // level ticks and the highlight colour marks the scale ticks.
        DecibelView meter = new DecibelView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dbRingRadius, "400px")
                .addAttribute(R.attr.dbArcRadius, "300px")
                .addAttribute(R.attr.dbTickRadius, "200px")
                .addAttribute(R.attr.dbTickLength, "20px")
                .addAttribute(R.attr.dbNeedleLength, "30px")
                .addAttribute(R.attr.dbArcColor, "#ff00ff00")
                .addAttribute(R.attr.dbHighlightColor, "#ff0000ff")
                .build());
        meter.layout(0, 0, 1000, 1500);
        meter.setDb(61);
        Canvas canvas = canvas(1000, 1500);
        meter.draw(canvas);
        // Only the number and the unit are drawn as text.
        assertEquals(List.of("61", "dB"), texts(canvas));
        ShadowCanvas shadow = shadowOf(canvas);
        // The first circle drawn is the ring, at dbRingRadius.
        assertEquals(400, shadow.getDrawnCircle(0).radius, 0.01);
        int level = 0;
        int scale = 0;
        // Each drawn line is counted by the colour of its paint.
        for (int i = 0; i < shadow.getLinePaintHistoryCount(); i++) {
            int colour = shadow.getDrawnLine(i).paint.getColor();
            level += colour == 0xff00ff00 ? 1 : 0;
            scale += colour == 0xff0000ff ? 1 : 0;
        }
        // 61 dB sweeps 150 degrees: 50 level ticks, 3 degrees apart, over the 97 scale ticks.
        assertEquals(50, level);
        assertEquals(97, scale);
    }

    @Test
    public void protractorDrawsTheTouchedAngle() {
        CycleRulerView ruler = new CycleRulerView(RuntimeEnvironment.getApplication(), null);
        ruler.layout(0, 0, 400, 300);
        // A first draw happens at this size before the view handles a touch.
        ruler.draw(canvas(400, 300));
        // The arc's centre is at (200, 250); a touch up and to the left at 45 degrees.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 150, 0));
        // (100,150) is 100 left of and 100 above (200,250), so the angle is atan(100/100) = 45°.
        assertEquals(45, ruler.angle);
        Canvas canvas = canvas(400, 300);
        ruler.draw(canvas);
        List<String> texts = texts(canvas);
        // The angle value is the last text drawn.
        assertEquals("45", texts.get(texts.size() - 1));
        int divider = ruler.getResources().getColor(R.color.dividerc);
        ShadowCanvas shadow = shadowOf(canvas);
        // The last line drawn is the pointer, in the divider colour. Its end is 200 px from the
        // centre at 45°, which is −200/√2 ≈ −141.4 on each axis, measured from the arc's centre.
        ShadowCanvas.LinePaintHistoryEvent pointer = shadow.getDrawnLine(shadow.getLinePaintHistoryCount() - 1);
        assertEquals(divider, pointer.paint.getColor());
        assertEquals(-200 / Math.sqrt(2), pointer.stopX, 0.5);
        assertEquals(-200 / Math.sqrt(2), pointer.stopY, 0.5);
    }
}
