/*
 * Builds the dialog anew on every show call. The stored range becomes the DatePicker's minimum and
 * maximum, an optional 24-hour TimePicker goes below it, and the loop setting is pushed into every
 * wheel. Confirming rebuilds a Calendar from the pickers, formats it and passes it to the handler;
 * cancelling only closes the dialog. showSpecificTime and setIsLoop affect only later show calls.
 */
package econnection.patient.xk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker dialog limited to [beginTime, endTime], both "yyyy-MM-dd HH:mm". The chosen value
 * goes to the ResultHandler as "yyyy-MM-dd HH:mm"; without the time part shown
 * (showSpecificTime(false)) the time is "00:00".
 */
public class CustomDatePicker {

    /**
     * Receives the confirmed value, for example "1990-05-12 00:00".
     */
    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * This format is used for output and tried first on input; FORMAT_DATE is the fallback for
     * values that have no time.
     */
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private Context mContext;
    private ResultHandler mHandler;
    private Calendar mBeginTime;
    private Calendar mEndTime;
    private boolean mShowSpecificTime = true;
    private boolean mIsLoop = true;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String beginTime, String endTime) {
        mContext = context;
        mHandler = resultHandler;
        mBeginTime = Calendar.getInstance();
        mEndTime = Calendar.getInstance();
        // A bound that can't be read stays at the current time, so an unreadable beginTime makes
        // the range start now.
        Date begin = parse(beginTime);
        Date end = parse(endTime);
        if (begin != null) {
            mBeginTime.setTime(begin);
        }
        if (end != null) {
            mEndTime.setTime(end);
        }
    }

    /**
     * Whether hours and minutes are picked too.
     */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
    }

    /**
     * Whether the spinner wheels wrap around from the last value to the first.
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    /**
     * Opens the dialog at the given value, "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". A value that can't
     * be read, or lies outside the range, opens at the nearest end of the range.
     */
    public void show(String time) {
        // Starts from now, so an unreadable time first becomes the current moment and is then
        // clamped.
        Calendar selected = Calendar.getInstance();
        Date date = parse(time);
        if (date != null) {
            selected.setTime(date);
        }
        // Clamping keeps the start inside what setMinDate and setMaxDate allow. For example, a
        // value one year past endTime opens exactly at endTime, including its hours and minutes.
        if (selected.before(mBeginTime)) {
            selected.setTimeInMillis(mBeginTime.getTimeInMillis());
        } else if (selected.after(mEndTime)) {
            selected.setTimeInMillis(mEndTime.getTimeInMillis());
        }

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        final DatePicker datePicker = new DatePicker(mContext);
        datePicker.setMinDate(mBeginTime.getTimeInMillis());
        datePicker.setMaxDate(mEndTime.getTimeInMillis());
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH), null);
        setLoop(datePicker);
        layout.addView(datePicker);

        final TimePicker timePicker;
        if (mShowSpecificTime) {
            timePicker = new TimePicker(mContext);
            // The 24-hour view makes hours map directly to Calendar.HOUR_OF_DAY, with no AM/PM
            // wheel.
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
            setLoop(timePicker);
            layout.addView(timePicker);
        } else {
            // A null here is how the confirm listener knows to use 00:00.
            timePicker = null;
        }

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar result = Calendar.getInstance();
                        // clear() empties every field, so seconds and milliseconds come out as
                        // zero instead of carrying over the current time.
                        result.clear();
                        if (timePicker != null) {
                            // In this 24-hour view getCurrentHour() returns 0 to 23; for example,
                            // 14 and 5 format as "14:05".
                            result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        } else {
                            result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0);
                        }
                        String value = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).format(result.getTime());
                        // With no handler, confirming only closes the dialog.
                        if (mHandler != null) {
                            mHandler.handle(value);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Applies the loop setting to every spinner wheel inside the picker. Pickers shown as a
     * calendar or a clock have no wheels, so nothing changes there.
     */
    private void setLoop(View view) {
        // The recursion reaches NumberPickers nested at any depth inside the platform pickers' own
        // layouts.
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(mIsLoop);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLoop(group.getChildAt(i));
            }
        }
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // The full pattern is tried first because parse(String) ignores trailing text. The
            // date-only pattern would therefore also accept a full value and silently drop its
            // time.
            return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                // A date with no time fails the first pattern and is read here as local midnight.
                return new SimpleDateFormat(FORMAT_DATE, Locale.CHINA).parse(time);
            } catch (ParseException e1) {
                // When both patterns fail, or time is null, callers keep their default, the
                // current time.
                return null;
            }
        }
    }
}
