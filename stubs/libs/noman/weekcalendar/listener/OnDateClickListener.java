// Stand-in for WeekCalendar's date listener (noman.weekcalendar), not served here (see WeekCalendar). The first
// commit's listener overrides none of its methods (the shrinker had removed them), so none are kept.
package noman.weekcalendar.listener;

public interface OnDateClickListener {
}
