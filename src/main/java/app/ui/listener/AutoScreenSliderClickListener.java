/*
 * Handles the start button for the automatic screen slider. It first checks that this app's
 * MyAccessibilityService is enabled, and if it is not, it opens the system accessibility settings
 * and stops there. Otherwise it validates the interval and duration fields. It then saves them,
 * together with the loopCheckBox state as VibrationPrompt and the direction index, in the
 * "AutomaticScreenSlider" preferences, and sets the "AccessibilityService" SWITCH flag to 1.
 * Finally it gives MyAccessibilityService.showControl a floating text button whose taps and
 * long-presses write the boolean "state" key in those same preferences.
 */
package app.ui.listener;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.helper.AppHelper;
import app.ui.feature.util.AppUtils;

import com.zenmelin.simplebox.service.MyAccessibilityService;
import com.zenmelin.simplebox.ui.activity.FunctionAutomaticScreenSliderActivity;

/**
 * 自动滑屏器按钮点击监听器
 * 处理开关状态显示与参数校验逻辑
 */
public class AutoScreenSliderClickListener implements View.OnClickListener{

    /**持有自动滑屏器页面引用*/
    public final FunctionAutomaticScreenSliderActivity activity;

    /**
     * 构造方法
     * @param activity 自动滑屏器页面实例
     */
    public AutoScreenSliderClickListener(FunctionAutomaticScreenSliderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //检测无障碍服务
        ContentResolver contentResolver = activity.getContentResolver();
        // serviceEnabled becomes true only if global accessibility is on and this app's service
        // appears in the enabled list.
        boolean serviceEnabled = false;
        // A missing "accessibility_enabled" setting defaults to 0, so it counts as disabled.
        if (Settings.Secure.getInt(contentResolver, "accessibility_enabled", 0) == 1) {
            String enabledServices = Settings.Secure.getString(activity.getContentResolver(),
                    "enabled_accessibility_services");
            if (!TextUtils.isEmpty(enabledServices)) {
                // The enabled list holds colon-separated component names, and each one is compared
                // case-insensitively with the package name, a slash, and the service class name.
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
                splitter.setString(enabledServices);
                while (splitter.hasNext()) {
                    if (splitter.next().equalsIgnoreCase(
                            activity.getPackageName() + "/" + MyAccessibilityService.class.getName())) {
                        serviceEnabled = true;
                        break;
                    }
                }
            }
        }
        if (!serviceEnabled){
            // The method returns right after opening settings, so nothing is saved, and the user
            // must tap again once the service is enabled.
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }

        //获取配置
        String intervalTime = activity.intervalInput.getText().toString();
        String slidingDuration = activity.durationInput.getText().toString();
        boolean vibrationPrompt = activity.loopCheckBox.isChecked();

        //检测参数
        if(intervalTime.equals("")){
            AppUtils.showToast("请输入间隔时间");
            return;
        }
        if(slidingDuration.equals("")){
            AppUtils.showToast("请输入滑屏持续时间");
            return;
        }
        long interval;
        int duration;
        try {
            // Any text the parsers reject, such as a duration above 2147483647, ends in the same
            // toast and leaves the preferences untouched.
            interval = Long.parseLong(intervalTime);
            duration = Integer.parseInt(slidingDuration);
        } catch (NumberFormatException e) {
            AppUtils.showToast("输入的时间过长");
            return;
        }

        //更改按钮状态
        activity.startButton.setText("关闭自动滑屏器");

        //开启辅助功能开关
        AppHelper.getPrefsEditor("AccessibilityService")
                .putInt("SWITCH", 1)
                .apply();

        //保存配置
        SharedPreferences.Editor prefsEditor = AppHelper.getPrefsEditor("AutomaticScreenSlider");
        prefsEditor.putLong("IntervalTime",interval);
        prefsEditor.putInt("Duration",duration);
        prefsEditor.putBoolean("VibrationPrompt", vibrationPrompt);
        // The direction is stored as the spinner's selected index, not as its text.
        prefsEditor.putInt("SlidingType", activity.directionSpinner.getSelectedIndex());
        prefsEditor.apply();

        // 控制滑屏状态的按钮
        final TextView button = new TextView(activity);
        button.setText("开始滑屏");
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#ff00ff"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible label doubles as the toggle state: "开始滑屏" writes state true and
                // switches to "暂停滑屏", and any other label writes false.
                if (button.getText().toString().equals("开始滑屏")) {
                    SharedPreferences.Editor prefsEditor = AppHelper.getPrefsEditor("AutomaticScreenSlider");
                    prefsEditor.putBoolean("state",true);
                    prefsEditor.apply();
                    button.setText("暂停滑屏");
                } else {
                    SharedPreferences.Editor prefsEditor = AppHelper.getPrefsEditor("AutomaticScreenSlider");
                    prefsEditor.putBoolean("state",false);
                    prefsEditor.apply();
                    button.setText("开始滑屏");
                }
            }
        });
        // A long-press writes false but leaves the label alone. For example, while the label reads
        // "暂停滑屏", a long-press stops sliding, and the next tap writes false again and only then
        // resets the label. Returning true consumes the long-press so the click listener does not
        // also fire.
        button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SharedPreferences.Editor prefsEditor = AppHelper.getPrefsEditor("AutomaticScreenSlider");
                prefsEditor.putBoolean("state",false);
                prefsEditor.apply();
                return true;
            }
        });
        MyAccessibilityService.showControl(button);
    }
}
