package unnamed;

import com.prisalia.iptv.ScheduleTimelineView;

/**
 * One-argument functions bound to one object, told apart by kind. Kind 5 (bound to the schedule
 * timeline) labels an overlapping timeline entry with its start time and title.
 */
public final class BoundLambdaFunction implements Callback {
    public final int kind;
    public final Object bound;

    public BoundLambdaFunction(int kind, Object bound) {
        this.kind = kind;
        this.bound = bound;
    }

    @Override
    public final Object invoke(Object arg) {
        ScheduleTimelineView view = (ScheduleTimelineView) this.bound;
        ScheduleItem item = ((TimelineEntry) arg).item;
        return view.formatTime(item.startMillis) + " " + item.title;
    }
}
