// Stand-in for WeekCalendar's date listener (noman.weekcalendar), not served here (see WeekCalendar). The app's
// listener overrides none of its methods, so it declares none.
package noman.weekcalendar.listener;

public interface OnDateClickListener {
}
