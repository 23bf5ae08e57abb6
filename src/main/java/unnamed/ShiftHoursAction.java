/*
 * Callback that takes an hour count, moves the schedule's startMillis by that many hours, and
 * hands a copy built from the new start to MainActivity.applySchedule along with the stored
 * callback and detailContainer flag.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

/**
 * Shifts the schedule start by a number of hours and passes the updated copy to the activity.
 */
public final class ShiftHoursAction implements Callback {

	public final RecordingSchedule rc;
	public final long start;
	public final MainActivity activity;
	public final boolean detailContainer;
	public final Thunk callback;

	public ShiftHoursAction(RecordingSchedule rc, long start, MainActivity a, boolean dc, Thunk cb) {
		this.rc = rc;
		this.start = start;
		this.activity = a;
		this.detailContainer = dc;
		this.callback = cb;
	}

	@Override
	public final Object invoke(Object val) {
		int modVal = (Integer) val;
		// The long multiplier keeps the product in long arithmetic. For example, a value of 2 with
		// startMillis 1,000,000 gives a shift of 7,200,000, so newStart is 8,200,000 and the
		// second time passed is start + 8,200,000.
		long shift = modVal * 3600000L;
		long newStart = rc.startMillis + shift;
		RecordingSchedule newRc = RecordingSchedule.copy(rc, newStart, start + newStart, null, 463);
		MainActivity.applySchedule(callback, newRc, activity, detailContainer);
		return VoidResult.UNIT;
	}
}
