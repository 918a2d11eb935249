// Stand-in for WeekCalendar's date listener (noman.weekcalendar), not served here (see WeekCalendar). The library
// hands over a Joda-Time DateTime; Joda-Time is not among this build's libraries, so the day comes as a Calendar.
// Doing nothing by default, as the first commit's listener (whose method the shrinker had removed) does.
package noman.weekcalendar.listener;

import java.util.Calendar;

public interface OnDateClickListener {
    default void onDateClick(Calendar date) {
    }
}
