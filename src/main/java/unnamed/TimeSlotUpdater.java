/*
 * Time-picker callback that rewrites one edge of a recording schedule and passes the result to
 * MainActivity.applySchedule with the stored callback and editing flag. The picked hour and minute
 * are set on the start's calendar day with seconds and milliseconds zeroed. A new start keeps the
 * schedule's duration, and a new end is pushed a day forward when it does not fall after the
 * start.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.Calendar;

public final class TimeSlotUpdater implements TimePickCallback {
    public final RecordingSchedule schedule;
    public final long durationMillis;
    public final MainActivity activity;
    public final boolean editing;
    public final Thunk callback;

    public TimeSlotUpdater(RecordingSchedule recordingSchedule, long durationMillis, MainActivity mainActivity, boolean editing, Thunk thunk) {
        this.schedule = recordingSchedule;
        this.durationMillis = durationMillis;
        this.activity = mainActivity;
        this.editing = editing;
        this.callback = thunk;
    }

    @Override
    public final void onPicked(Boolean isStart, Integer hour, Integer minute) {
        Calendar instance = Calendar.getInstance();
        RecordingSchedule recordingSchedule = this.schedule;
        // The picked time is built on the calendar day of the current start, in the device's
        // default time zone.
        instance.setTimeInMillis(recordingSchedule.startMillis);
        Object clone = instance.clone();
        clone.getClass();
        Calendar calendar = (Calendar) clone;
        // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result
        // lands on the exact minute.
        calendar.set(11, hour.intValue());
        calendar.set(12, minute.intValue());
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        MainActivity mainActivity = this.activity;
        boolean editing = this.editing;
        Thunk thunk = this.callback;
        // Example for a start pick: schedule 20:00 with durationMillis of one hour, pick 21:30,
        // giving 21:30 to 22:30.
        if (isStart.booleanValue()) {
            // New start time; the end keeps the same duration after it.
            MainActivity.applySchedule(thunk, RecordingSchedule.copy(recordingSchedule, timeInMillis, timeInMillis + this.durationMillis, null, 463), mainActivity, editing);
            return;
        }
        // New end time; an end not after the start moves to the next day.
        MainActivity.applySchedule(thunk, RecordingSchedule.copy(recordingSchedule, 0L, timeInMillis <= recordingSchedule.startMillis ? timeInMillis + 86400000L : timeInMillis, null, 479), mainActivity, editing);
    }
}
