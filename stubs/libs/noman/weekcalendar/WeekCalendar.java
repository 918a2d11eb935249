// Stand-in for WeekCalendar (noman.weekcalendar), not served here: a row of the current week's days;
// tapping a day marks it and tells the date listener.
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import noman.weekcalendar.listener.OnDateClickListener;

public class WeekCalendar extends LinearLayout {
    private OnDateClickListener listener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            final Calendar date = (Calendar) day.clone();
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(DateFormat.format("EEE\ndd", date));
            cell.setOnClickListener(v -> {
                for (int c = 0; c < getChildCount(); c++) getChildAt(c).setBackgroundColor(Color.TRANSPARENT);
                v.setBackgroundColor(0x33000000);
                if (listener != null) listener.onDateClick((Calendar) date.clone());
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }
}
