/*
 * Callback that shifts a recording schedule's end by the step count it receives, multiplied by the
 * minute offset read from offsetSource. It then hands the adjusted copy to
 * MainActivity.applySchedule with the stored force flag and completion thunk.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

public final class TimeShiftUpdater implements Callback {
    public final MainActivity activity;
    public final boolean force;
    public final Thunk onDone;
    public final RecordingSchedule channelRange;
    public final MainActivityTask2 offsetSource;

    public TimeShiftUpdater(RecordingSchedule recordingSchedule, MainActivityTask2 mainActivityTask2, MainActivity mainActivity, boolean z, Thunk thunk) {
        this.channelRange = recordingSchedule;
        this.offsetSource = mainActivityTask2;
        this.activity = mainActivity;
        this.force = z;
        this.onDone = thunk;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        MainActivity mainActivity = this.activity;
        int intValue = ((Integer) obj).intValue();
        RecordingSchedule recordingSchedule = this.channelRange;
        // The step times offset is formed in int, then widened and scaled by 60000 ms. For
        // example, end 3,600,000 with offset 5 and step -2 gives 3,600,000 - 600,000 = 3,000,000.
        long j = recordingSchedule.endMillis + (((long) (((Number) this.offsetSource.invoke()).intValue() * intValue)) * 60000);
        long j2 = recordingSchedule.startMillis + 60000;
        // the end never moves closer than one minute to the start
        if (j < j2) {
            j = j2;
        }
        MainActivity.applySchedule(this.onDone, RecordingSchedule.copy(recordingSchedule, 0L, j, null, 479), mainActivity, this.force);
        return VoidResult.UNIT;
    }
}
