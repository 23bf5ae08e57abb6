/*
 * Callback that takes an Integer count and moves a recording schedule later by count times the
 * minutes from durationSource. It keeps the length given by durationMillis and applies the copy
 * through MainActivity.applySchedule with the stored callback and reschedule flag.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

public final class SnoozeAction implements Callback {
    public final RecordingSchedule item;
    public final MainActivityTask2 durationSource;
    public final long durationMillis;
    public final MainActivity activity;
    public final boolean reschedule;
    public final Thunk callback;

    public SnoozeAction(RecordingSchedule recordingSchedule, MainActivityTask2 durationSource, long durationMillis, MainActivity activity, boolean reschedule, Thunk thunk) {
        this.item = recordingSchedule;
        this.durationSource = durationSource;
        this.durationMillis = durationMillis;
        this.activity = activity;
        this.reschedule = reschedule;
        this.callback = thunk;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        RecordingSchedule recordingSchedule = this.item;
        // E.g. startMillis 1,000,000, a duration source of 5 and input 2 give 1,000,000 +
        // 5·2·60,000 = 1,600,000, and the 60000L literal makes that last multiplication long.
        long j = recordingSchedule.startMillis + (((Number) this.durationSource.invoke()).intValue() * intValue * 60000L);
        // The new end is the new start plus durationMillis, so the length does not depend on the
        // old end.
        RecordingSchedule snoozed = RecordingSchedule.copy(recordingSchedule, j, this.durationMillis + j, null, 463);
        MainActivity.applySchedule(this.callback, snoozed, this.activity, this.reschedule);
        return VoidResult.UNIT;
    }
}
