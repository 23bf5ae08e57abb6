/*
 * A Callback that takes an Integer step and builds an adjusted copy of the ChannelSlot through
 * ChannelSlot.copy. It passes that copy to the activity's applySlotChange with the stored autoPlay
 * and quiet flags. Kind 0 shifts by whole days, kind 1 moves the start in 15-minute steps, kind 2
 * moves the end in 15-minute steps, and any other kind flips the weekly flag. Each kind returns
 * VoidResult.UNIT.
 */
package unnamed;

import android.os.SystemClock;

import com.prisalia.iptv.MainActivity;

public final class TimeShiftAction implements Callback {
    public final boolean autoPlay;
    public final MainActivity activity;
    public final int kind;
    public final boolean quiet;
    public final ChannelSlot state;

    public TimeShiftAction(int i, ChannelSlot channelSlot, MainActivity mainActivity, boolean z, boolean z2) {
        this.kind = i;
        this.state = channelSlot;
        this.activity = mainActivity;
        this.autoPlay = z;
        this.quiet = z2;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                int daysForward = (Integer) p1;
                // One day is 86,400,000 ms, so 2 days shift both ends by 172,800,000 ms.
                long dayMs = 86400000L * daysForward;
                long newStart = this.state.start + dayMs;
                long newEnd = this.state.end + dayMs;
                long syncedMillis = TypefaceLoader.lastUpdateMillis;
                // The shift is applied only if the new end is after the current time, using the
                // server-adjusted clock once synced. Otherwise the call does nothing.
                if (newEnd > (syncedMillis > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedMillis : System.currentTimeMillis())) {
                    MainActivity mainActivity = this.activity;
                    ChannelSlot c = ChannelSlot.copy(this.state, null, 0, null, null, newStart, newEnd, false, 159);
                    mainActivity.applySlotChange(c, this.autoPlay, "", true, this.quiet);
                }
                return VoidResult.UNIT;
            case 1:
                int q = (Integer) p1;
                long newStart2 = this.state.start + (q * 900000L);
                long origEnd = this.state.end;
                MainActivity mainActivity2 = this.activity;
                // Keeps the end after the start. Example: start 10:00, end 10:15 and step 2 give
                // start 10:30; since the end is not after that, the end becomes 10:45.
                ChannelSlot c2 = ChannelSlot.copy(this.state, null, 0, null, null, newStart2, origEnd <= newStart2 ? newStart2 + 900000L : origEnd, false, 159);
                mainActivity2.applySlotChange(c2, this.autoPlay, "", true, this.quiet);
                return VoidResult.UNIT;
            case 2:
                int minutes = (Integer) p1;
                long minDur = 900000L;
                // Moves the end by 15-minute steps, keeping it at least 15 minutes after the
                // start. Example: start 10:00, end 10:30 and step -4 give 9:30, which is clamped
                // to 10:15.
                long newDuration = (minutes * 900000L) + this.state.end;
                if (newDuration < this.state.start + minDur) {
                    newDuration = this.state.start + minDur;
                }
                MainActivity mainActivity3 = this.activity;
                ChannelSlot c3 = ChannelSlot.copy(this.state, null, 0, null, null, 0L, newDuration, false, 191);
                mainActivity3.applySlotChange(c3, this.autoPlay, "", true, this.quiet);
                return VoidResult.UNIT;
            default:
                ((Integer) p1).intValue();
                MainActivity mainActivity4 = this.activity;
                // Flips the weekly flag; the Integer argument is only unboxed.
                ChannelSlot c4 = ChannelSlot.copy(this.state, null, 0, null, null, 0, 0L, !this.state.weekly, 127);
                mainActivity4.applySlotChange(c4, this.autoPlay, "", true, this.quiet);
                return VoidResult.UNIT;
        }
    }
}
