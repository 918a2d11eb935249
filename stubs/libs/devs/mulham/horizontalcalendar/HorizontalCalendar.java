// Stand-in for HorizontalCalendar (devs.mulham.horizontalcalendar), not served here: a scrolling row of the days of
// a range, filled into the activity's view with the given id; tapping a day selects it and tells the listener.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {
    private final ConfigBuilder config;
    private final LinearLayout row;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(Builder b) {
        config = b.config;
        HorizontalScrollView scroll = new HorizontalScrollView(b.activity);
        row = new LinearLayout(b.activity);
        scroll.addView(row);
        ((ViewGroup) b.activity.findViewById(b.rootViewId)).addView(scroll);
        // The stub gives datesOnScreen no default, so a builder without datesNumberOnScreen
        // divides by zero here; the library falls back to five dates.
        int width = b.activity.getResources().getDisplayMetrics().widthPixels / b.datesOnScreen, selected = 0;
        for (Calendar day = (Calendar) b.start.clone(); !day.after(b.end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            Calendar date = (Calendar) day.clone();
            int position = row.getChildCount();
            if (DateFormat.format("yyyyMMdd", date).equals(DateFormat.format("yyyyMMdd", b.selected))) selected = position;
            LinearLayout cell = new LinearLayout(b.activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            text(cell, config.topFormat, date, config.showTop);
            text(cell, config.middleFormat, date, true);
            text(cell, config.bottomFormat, date, config.showBottom);
            // A tap only recolours the cells and does not scroll, whereas the library centres the
            // tapped date.
            cell.setOnClickListener(v -> {
                select(position);
                if (listener != null) listener.onDateSelected(date, position);
            });
            row.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        select(selected);
        int scrollX = Math.max(0, selected - b.datesOnScreen / 2) * width;
        scroll.post(() -> scroll.scrollTo(scrollX, 0));
    }

    private static void text(LinearLayout cell, String format, Calendar day, boolean shown) {
        TextView t = new TextView(cell.getContext());
        t.setGravity(Gravity.CENTER);
        t.setText(DateFormat.format(format, day));
        t.setVisibility(shown ? View.VISIBLE : View.GONE);
        cell.addView(t);
    }

    private void select(int position) {
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) row.getChildAt(i);
            boolean on = i == position;
            ((TextView) cell.getChildAt(0)).setTextColor(on ? config.selectedTextColor : config.textColor);
            ((TextView) cell.getChildAt(1)).setTextColor(on ? config.selectedMiddleColor : config.middleColor);
            ((TextView) cell.getChildAt(2)).setTextColor(on ? config.selectedTextColor : config.textColor);
        }
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        final Activity activity;
        final int rootViewId;
        final ConfigBuilder config = new ConfigBuilder(this);
        Calendar start, end, selected;
        int datesOnScreen;

        public Builder(Activity activity, int rootViewId) {
            this.activity = activity;
            this.rootViewId = rootViewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar date) {
            selected = date;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
