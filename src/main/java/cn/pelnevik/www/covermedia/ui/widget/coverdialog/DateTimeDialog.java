/*
 * Shows a dialog with year, month and day pickers and hands the chosen date to a
 * DatePickerDialog.OnDateSetListener. The constructor inflates the layout, finds the views,
 * applies the night or day drawables and sets the fixed year and month ranges. From then on, the
 * year and month listeners recompute how many days the day picker offers. setDate gives the day
 * picker its first range, seeds all three values and wires both buttons; it converts between the
 * listener's 0-based month and the pickers' 1-based month in both directions.
 */
package cn.pelnevik.www.covermedia.ui.widget.coverdialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateTimeDialog extends Dialog {

    private Context mContext;
    private LinearLayout layoutBackground;
    private TextView titleView;
    private NumberPicker yearPicker, monthPicker, dayPicker;
    private LinearLayout buttonLayout;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Lowest selectable year; the highest is the current year, read in initPickers.
     */
    private static int minYear = 1900;
    private static int minMonth = 1;
    private static int maxMonth = 12;

    /**
     * These lists hold the months with 31 days and with 30 days, as decimal strings so
     * updateDayRange can match String.valueOf(month). Within 1 to 12, only month 2 is in neither
     * list, so it falls through to the leap-year rule.
     */
    private static String[] largeMonth = {"1","3","5","7","8","10","12"};
    private static String[] smallMonth = {"4","6","9","11"};

    final List<String> bigList = Arrays.asList(largeMonth);
    final List<String> smallList = Arrays.asList(smallMonth);

    public DateTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setContentView(R.layout.date_time_dialog);
        initViews();
        initPickers();

    }

    private void initViews(){
        layoutBackground = (LinearLayout) findViewById(R.id.layout_background);
        titleView = (TextView) findViewById(R.id.dialog_title);
        yearPicker = (NumberPicker) findViewById(R.id.num_picker_year);
        monthPicker = (NumberPicker) findViewById(R.id.num_picker_month);
        dayPicker = (NumberPicker) findViewById(R.id.num_picker_day);
        buttonLayout = (LinearLayout) findViewById(R.id.dialog_button);
        confirmButton = (Button) findViewById(R.id.button_confirm);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        // applyTheme dereferences the layouts and buttons found above, so it has to run after
        // these lookups.
        applyTheme();
    }

    /**
     * Sets the day picker's bounds to 1..31, 1..30, 1..29 or 1..28 for a 1-based month of year y;
     * the selected day itself is left to the picker.
     */
    private void updateDayRange(int y, int month) {
        if (bigList.contains(String.valueOf(month))){
            dayPicker.setMaxValue(31);
            dayPicker.setMinValue(1);
        }else if (smallList.contains(String.valueOf(month))){
            dayPicker.setMaxValue(30);
            dayPicker.setMinValue(1);
        }else {
            // Gregorian leap rule: 2000 is divisible by 400 and gets 29 days; 1900 is divisible by
            // 100 but not by 400 and gets 28; a year divisible by 4 only gets 29.
            if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
                dayPicker.setMaxValue(29);
                dayPicker.setMinValue(1);
            }else {
                dayPicker.setMaxValue(28);
                dayPicker.setMinValue(1);
            }
        }
    }

    /**
     * Picks the background, divider and button drawables from NightModeUtil.isNightMode; one
     * divider drawable is shared by the outer layout and the button row.
     */
    private void applyTheme(){
        if (NightModeUtil.isNightMode(mContext)){
            layoutBackground.setBackgroundResource(R.drawable.dialog_bg_night);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dialog_divider_night);
            layoutBackground.setDividerDrawable(drawable);
            cancelButton.setBackgroundResource(R.drawable.dialog_button_bg_night);
            confirmButton.setBackgroundResource(R.drawable.dialog_button_bg_night);
            buttonLayout.setDividerDrawable(drawable);
        }else {
            layoutBackground.setBackgroundResource(R.drawable.dialog_bg_day);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dialog_divider_day);
            layoutBackground.setDividerDrawable(drawable);
            cancelButton.setBackgroundResource(R.drawable.dialog_button_bg_day);
            confirmButton.setBackgroundResource(R.drawable.dialog_button_bg_day);
            buttonLayout.setDividerDrawable(drawable);
        }
    }

    /**
     * Sets only the year and month bounds; the day picker has no range until updateDayRange first
     * runs, from a listener or from setDate.
     */
    private void initPickers(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);

        yearPicker.setMaxValue(year);
        yearPicker.setMinValue(minYear);
        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);

        monthPicker.setMaxValue(maxMonth);
        monthPicker.setMinValue(minMonth);
        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);

        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);

        // Each listener passes its own new value and reads the other picker, so the day range
        // follows whichever of year or month changed. For example, with month 2, moving the year
        // from 2000 to 1900 shrinks the range from 29 to 28.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                updateDayRange(newValue, monthPicker.getValue());
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                updateDayRange(yearPicker.getValue(), newValue);
            }
        });
    }

    /**
     * monthOfYear is 0-based as in DatePickerDialog, so 0 shows as 1 in the month picker. Each
     * call replaces both button listeners.
     */
    public void setDate(final DatePickerDialog.OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth){
        yearPicker.setValue(year);
        monthPicker.setValue(monthOfYear + 1);
        // Uses the arguments rather than the picker values, so the day range matches the requested
        // date even before the pickers have settled. It is set before the day, which the picker
        // would otherwise clamp to the old range.
        updateDayRange(year, monthOfYear + 1);
        dayPicker.setValue(dayOfMonth);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts back to a 0-based month; the DatePicker argument passed to the listener
                // is null.
                listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }
}
