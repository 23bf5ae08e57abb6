package unnamed;

/**
 * A ScheduleItem laid out on the timeline: its lane and its display end, at least 30 minutes
 * after its start so short items stay visible.
 */
public final class TimelineEntry {
    public final ScheduleItem item;
    public final int lane;
    public final long endMillis;

    public TimelineEntry(ScheduleItem item, int lane, long endMillis) {
        this.item = item;
        this.lane = lane;
        this.endMillis = endMillis;
    }
}
