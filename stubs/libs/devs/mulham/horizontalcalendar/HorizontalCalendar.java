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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

public class HorizontalCalendar {
    private final List<Calendar> dates = new ArrayList<>();
    private final List<TextView[]> cells = new ArrayList<>();
    private final ConfigBuilder config;
    private HorizontalCalendarListener listener;
    private int selected = -1;

    private HorizontalCalendar(Builder b) {
        config = b.config;
        ViewGroup root = b.activity.findViewById(b.rootViewId);
        HorizontalScrollView scroll = new HorizontalScrollView(b.activity);
        LinearLayout row = new LinearLayout(b.activity);
        scroll.addView(row);
        root.addView(scroll);
        int width = b.activity.getResources().getDisplayMetrics().widthPixels / Math.max(1, b.datesOnScreen);
        Calendar day = (Calendar) b.start.clone();
        while (!day.after(b.end)) {
            final int position = dates.size();
            dates.add((Calendar) day.clone());
            LinearLayout cell = new LinearLayout(b.activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            TextView[] texts = {text(cell, config.topFormat, day, config.showTop),
                    text(cell, config.middleFormat, day, true), text(cell, config.bottomFormat, day, config.showBottom)};
            cells.add(texts);
            cell.setOnClickListener(v -> select(position, true));
            row.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        int initial = b.selected == null ? 0 : indexOf(b.selected);
        select(Math.max(0, initial), false);
        scroll.post(() -> scroll.scrollTo(Math.max(0, selected - b.datesOnScreen / 2) * width, 0));
    }

    private static TextView text(LinearLayout cell, String format, Calendar day, boolean shown) {
        TextView t = new TextView(cell.getContext());
        t.setGravity(Gravity.CENTER);
        t.setText(DateFormat.format(format, day));
        t.setVisibility(shown ? View.VISIBLE : View.GONE);
        cell.addView(t);
        return t;
    }

    private int indexOf(Calendar date) {
        for (int i = 0; i < dates.size(); i++) {
            Calendar d = dates.get(i);
            if (d.get(Calendar.YEAR) == date.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) return i;
        }
        return -1;
    }

    private void select(int position, boolean tell) {
        if (position >= dates.size()) return;
        selected = position;
        for (int i = 0; i < cells.size(); i++) {
            boolean on = i == position;
            TextView[] t = cells.get(i);
            t[0].setTextColor(on ? config.selectedTextColor : config.textColor);
            t[1].setTextColor(on ? config.selectedMiddleColor : config.middleColor);
            t[2].setTextColor(on ? config.selectedTextColor : config.textColor);
        }
        if (tell && listener != null) listener.onDateSelected((Calendar) dates.get(position).clone(), position);
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        final Activity activity;
        final int rootViewId;
        final ConfigBuilder config = new ConfigBuilder(this);
        Calendar start, end, selected;
        int datesOnScreen = 5;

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
