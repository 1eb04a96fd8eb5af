// Stand-in for Android-PickerView 3.x's TimePickerView (com.bigkoo.pickerview), which is not served here: only the
// members the app calls. show() opens a dialog with Android's own DatePicker/TimePicker (spinner style), showing
// only the fields the six type flags ask for, and hands the picked Date to the listener on "submit".
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "取消";
        private String submitText = "确定";
        private int submitColor;
        private int cancelColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Six flags: year, month, day, hours, minutes, seconds (seconds are always 0 here). */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** The native spinners label nothing, so there is nothing to centre. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private final Calendar selected = Calendar.getInstance();

    private TimePickerView(Builder b) {
        this.b = b;
    }

    /** Opens the picker on the last submitted time (now, the first time). */
    public void show() {
        final boolean showDate = flag(0) || flag(1) || flag(2);
        // The sixth flag is never read: the library can show a seconds wheel, but this stub has
        // none.
        final boolean showTime = flag(3) || flag(4);
        // Unlike the library, which draws its own wheel views, this stub puts the platform's
        // DatePicker and TimePicker in an AlertDialog, so apart from the two button colours the
        // look comes from the platform theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(b.context, AlertDialog.THEME_HOLO_LIGHT);
        Context themed = builder.getContext();
        LinearLayout box = new LinearLayout(themed);
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(themed);
        datePicker.setCalendarViewShown(false);
        datePicker.init(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH), null);
        hide(datePicker, "year", !flag(0));
        hide(datePicker, "month", !flag(1));
        hide(datePicker, "day", !flag(2));
        final TimePicker timePicker = new TimePicker(themed);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        hide(timePicker, "hour", !flag(3));
        hide(timePicker, "minute", !flag(4));
        if (showDate || !showTime) {
            box.addView(datePicker);
        }
        if (showTime) {
            box.addView(timePicker);
        }
        final AlertDialog dialog = builder.setView(box)
                .setNegativeButton(b.cancelText, null)
                .setPositiveButton(b.submitText, null)
                .create();
        dialog.show();
        final Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (b.submitColor != 0 && submit != null) submit.setTextColor(b.submitColor);
        if (b.cancelColor != 0 && cancel != null) cancel.setTextColor(b.cancelColor);
        if (submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePicker.clearFocus(); // commits a value typed into a spinner
                    timePicker.clearFocus();
                    if (showDate || !showTime) {
                        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    if (showTime) {
                        selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    }
                    selected.set(Calendar.SECOND, 0);
                    selected.set(Calendar.MILLISECOND, 0);
                    dialog.dismiss();
                    if (b.listener != null) {
                        b.listener.onTimeSelect(selected.getTime(), submit);
                    }
                }
            });
        }
    }

    private boolean flag(int i) {
        return b.type != null && i < b.type.length && b.type[i];
    }

    /** Hides one of the platform picker's own spinners ("year", "month", "day", "hour", "minute"). */
    private static void hide(View picker, String idName, boolean hide) {
        // The library shows exactly the wheels the flags ask for; here a spinner is hidden only
        // when the platform's internal id and its view are found, so where they are missing the
        // field stays visible.
        int id = Resources.getSystem().getIdentifier(idName, "id", "android");
        View field = id == 0 ? null : picker.findViewById(id);
        if (field != null && hide) {
            field.setVisibility(View.GONE);
        }
    }
}
