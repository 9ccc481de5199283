package app.ui.base.frame.listener;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.zenmelin.simplebox.ui.activity.FrameLoginActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * The birthday row of the register form: picks a date and shows it as yyyy-MM-dd (the value
 * sent); a date after today shows "你还没出生呢", which the form refuses.
 */
public class BirthdayClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final FrameLoginActivity activity;

    public BirthdayClickListener(FrameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, day);
        if (picked.after(Calendar.getInstance())) {
            activity.birthdayText.setText("你还没出生呢");
            return;
        }
        activity.birthday = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
        activity.birthdayText.setText(activity.birthday);
    }
}
