// Stand-in for HorizontalCalendar's ConfigBuilder (devs.mulham.horizontalcalendar), not served here: how each day
// cell shows its date (see HorizontalCalendar).
package devs.mulham.horizontalcalendar;

public class ConfigBuilder {
    private final HorizontalCalendar.Builder builder;
    String topFormat, middleFormat, bottomFormat;
    boolean showTop, showBottom;
    /**
     * These stay 0 until set, and 0 as an Android colour is fully transparent, so unset texts are
     * invisible, where the library has visible defaults.
     */
    int textColor, selectedTextColor, middleColor, selectedMiddleColor;

    ConfigBuilder(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public ConfigBuilder formatTopText(String format) { topFormat = format; return this; }
    public ConfigBuilder formatMiddleText(String format) { middleFormat = format; return this; }
    public ConfigBuilder formatBottomText(String format) { bottomFormat = format; return this; }
    public ConfigBuilder showTopText(boolean show) { showTop = show; return this; }
    public ConfigBuilder showBottomText(boolean show) { showBottom = show; return this; }

    public ConfigBuilder textColor(int color, int selectedColor) {
        textColor = color;
        selectedTextColor = selectedColor;
        return this;
    }

    public ConfigBuilder colorTextMiddle(int color, int selectedColor) {
        middleColor = color;
        selectedMiddleColor = selectedColor;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
