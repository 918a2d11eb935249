// Stand-in for HorizontalCalendar's view (devs.mulham.horizontalcalendar), not served here: the place in a layout
// that HorizontalCalendar.Builder fills with the days (any ViewGroup works).
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HorizontalCalendarView extends FrameLayout {
    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
