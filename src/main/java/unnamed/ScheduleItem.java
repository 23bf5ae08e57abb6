package unnamed;

/**
 * One entry of the schedule timeline (recordings, reminders, timed slots). The icon tells the
 * kind and picks the bar colour; "⏰" marks a reminder, which never counts as an overlap.
 */
public final class ScheduleItem {
    public final long startMillis;
    public final long endMillis;
    public final String title;
    public final String icon;
    public final String detail;
    /** Repeats daily; the detail line shows a repeat mark. */
    public final boolean repeating;

    public ScheduleItem(long startMillis, long endMillis, String title, String icon, String detail, boolean repeating) {
        title.getClass();
        icon.getClass();
        detail.getClass();
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.title = title;
        this.icon = icon;
        this.detail = detail;
        this.repeating = repeating;
    }
}
