// Stand-in for WeekCalendar (noman.weekcalendar), not served here: a row of the current week's days.
package noman.weekcalendar;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import noman.weekcalendar.listener.OnDateClickListener;

public class WeekCalendar extends LinearLayout {
    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(DateFormat.format("EEE\ndd", day));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The app's listener has no method (see OnDateClickListener), so there is nothing to tell it. */
    public void setOnDateClickListener(OnDateClickListener listener) {
    }
}
