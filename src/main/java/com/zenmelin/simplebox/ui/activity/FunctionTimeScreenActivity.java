/*
 * Shows a clock of six animated digits, two each for hours, minutes and seconds, which can switch
 * between a light and a dark look. A background thread calls updateTime once a second, and
 * updateTime formats the hour, minute and second of one instant. Each pair goes to
 * updateDigitPair, which posts a setText to the UI thread only for digits that differ from the
 * lastDigits cache. configureSwitcher gives each switcher its animations and view factory and
 * clears the cache, so after any reconfiguration every digit redraws.
 */
package com.zenmelin.simplebox.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.ui.base.BaseActivity;
import app.ui.listener.LargeTimeViewFactory;
import app.ui.listener.SmallTimeViewFactory;
import com.zenmelin.simplebox.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FunctionTimeScreenActivity extends BaseActivity {
    public TextSwitcher hourTensSwitcher;
    public TextSwitcher hourOnesSwitcher;
    public TextSwitcher minuteTensSwitcher;
    public TextSwitcher minuteOnesSwitcher;
    public TextSwitcher secondTensSwitcher;
    public TextSwitcher secondOnesSwitcher;

    public TextView titleView;
    /**
     * Both factories are created once in onCreate and shared: the large one serves the hour and
     * minute switchers, the small one the seconds.
     */
    public ViewSwitcher.ViewFactory largeFactory;
    public ViewSwitcher.ViewFactory smallFactory;

    /**
     * Holds the last digit shown per switcher under keys "1" to "6". It is cleared whenever the
     * switchers are reconfigured, so every digit redraws after that. The tick thread and the UI
     * thread both change it.
     */
    public Map<String, String> lastDigits = new ConcurrentHashMap<>();
    public boolean isLightTheme = true;


    /**
     * Each branch flips isLightTheme, rebuilds the switchers (which recreates their digit views
     * and empties the cache) and recolors the given view, the title and the status bar. The
     * closing updateTime call then sets all six digits at once, because the cache is empty.
     */
    public void isSwitch(View view) {
        if (isLightTheme) {
            isLightTheme = false;
            updateSwitchers();
            view.setBackgroundColor(Color.parseColor("#000000"));
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            isLightTheme = true;
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            updateSwitchers();
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            titleView.setTextColor(Color.parseColor("#000000"));
        }

        updateTime();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.function_time_screen);

        hourTensSwitcher = findViewById(R.id.hour_tens);
        hourOnesSwitcher = findViewById(R.id.hour_ones);
        minuteTensSwitcher = findViewById(R.id.minute_tens);
        minuteOnesSwitcher = findViewById(R.id.minute_ones);
        secondTensSwitcher = findViewById(R.id.second_tens);
        secondOnesSwitcher = findViewById(R.id.second_ones);

        titleView = findViewById(R.id.title_view);


        if (largeFactory == null) {
            largeFactory = new LargeTimeViewFactory(this);
        }

        if (smallFactory == null) {
            smallFactory = new SmallTimeViewFactory(this);
        }

        // This runs before the tick thread starts, so the first tick finds every switcher
        // configured and an empty cache, and sets all six digits.
        updateSwitchers();

        // Ticks once per second off the UI thread until the screen is destroyed. The switchers are
        // only touched inside the runOnUiThread posts in updateDigitPair.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isDestroyed ends the loop within about a second of the activity being destroyed.
                // An interrupt during sleep is only logged, so the loop keeps going.
                while (!isDestroyed()) {
                    updateTime();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * timeStr needs at least two characters; the HH, mm and ss patterns always give two digits,
     * such as 07. The cache entry is written on the calling thread before the post, so the next
     * tick sees the new digit even if the UI thread has not drawn it yet. For 07 following 06, the
     * tens digit 0 matches its cache entry and is skipped, while the ones digit 7 differs and is
     * posted.
     */
    public final void updateDigitPair(String timeStr,
                                      final String tensKey,
                                      final String onesKey,
                                      final TextSwitcher tensSwitcher,
                                      final TextSwitcher onesSwitcher) {
        // 处理十位数
        final String tens = timeStr.substring(0, 1);
        String lastTens = lastDigits.get(tensKey);
        if (lastTens == null || !lastTens.equals(tens)) {
            lastDigits.put(tensKey, tens);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tensSwitcher.setText(tens);
                }
            });
        }

        // 处理个位数
        final String ones = timeStr.substring(1, 2);
        String lastOnes = lastDigits.get(onesKey);
        if (lastOnes == null || !lastOnes.equals(ones)) {
            lastDigits.put(onesKey, ones);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onesSwitcher.setText(ones);
                }
            });
        }
    }

    public final void updateSwitchers() {
        TextSwitcher[] switchers = {
                hourTensSwitcher, hourOnesSwitcher,
                minuteTensSwitcher, minuteOnesSwitcher,
                secondTensSwitcher, secondOnesSwitcher
        };

        for (TextSwitcher switcher : switchers) {
            // Switchers are told apart by id, so only the two seconds digits get the small factory
            // and the other four get the large one.
            if (switcher.getId() == R.id.second_tens || switcher.getId() == R.id.second_ones) {
                configureSwitcher(this, switcher, true);
            } else {
                configureSwitcher(this, switcher, false);
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void updateTime() {
        // All three parts come from one instant, so a tick across a minute or hour shows no mix.
        Date now = new Date();
        // 更新小时
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        String hourStr = hourFormat.format(now);
        // Keys 1 and 2 belong to the hour digits, 3 and 4 to minutes, and 5 and 6 to seconds.
        // Every key must be distinct, or two digits would share one cache entry.
        updateDigitPair(hourStr, "1", "2", hourTensSwitcher, hourOnesSwitcher);

        // 更新分钟
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
        String minuteStr = minuteFormat.format(now);
        updateDigitPair(minuteStr, "3", "4", minuteTensSwitcher, minuteOnesSwitcher);

        // 更新秒钟
        SimpleDateFormat secondFormat = new SimpleDateFormat("ss");
        String secondStr = secondFormat.format(now);
        updateDigitPair(secondStr, "5", "6", secondTensSwitcher, secondOnesSwitcher);
    }

    public final void configureSwitcher(Context context,
                                        TextSwitcher textSwitcher,
                                        boolean small) {
        textSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_right));

        // A ViewSwitcher holds at most two children and setFactory adds two fresh views, so the
        // old ones are removed first. Without this, reconfiguring a switcher would throw.
        textSwitcher.removeAllViews();

        // 清空已显示数字的缓存，下次更新时重新设置所有数字
        lastDigits.clear();
        if (small) {
            textSwitcher.setFactory(smallFactory);
        } else {
            textSwitcher.setFactory(largeFactory);
        }
    }
}
