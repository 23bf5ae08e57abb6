/*
 * Holds one scheduled programme slot on a channel: an id, a playlist and stream, start and end in
 * epoch milliseconds, and a weekly repeat flag. copy builds a modified instance in which mask bits
 * choose which fields keep the old values. findInterval resolves the slot to the concrete start
 * and end pair that covers or follows a given time. equals, hashCode and toString use every field.
 */
package unnamed;

import java.util.Calendar;

public final class ChannelSlot {
    public final int id;
    public final String playlistId;
    public final long streamId;
    public final String channelName;
    public final String title;
    public final long start;
    public final long end;
    public final boolean weekly;

    public ChannelSlot(int id, String playlistId, long streamId, String channelName, String title, long start, long end, boolean weekly) {
        // Only title is null-checked here; getClass throws NullPointerException on a null title.
        title.getClass();
        this.id = id;
        this.playlistId = playlistId;
        this.streamId = streamId;
        this.channelName = channelName;
        this.title = title;
        this.start = start;
        this.end = end;
        this.weekly = weekly;
    }

    /**
     * Mask bits 2, 4, 8, 16, 32, 64 and 128 keep playlistId, streamId, channelName, title, start,
     * end and weekly from slot; a clear bit takes the argument instead. id always comes from slot.
     * For example, mask 96 keeps start and end and takes everything else from the arguments.
     */
    public static ChannelSlot copy(ChannelSlot slot, String playlistId, long streamId, String channelName, String title, long start, long end, boolean weekly, int mask) {
        int id = slot.id;
        String playlistId2 = playlistId;
        if ((mask & 2) != 0) {
            playlistId2 = slot.playlistId;
        }

        long streamId2 = streamId;
        if ((mask & 4) != 0) {
            streamId2 = slot.streamId;
        }

        String channelName2 = channelName;
        if ((mask & 8) != 0) {
            channelName2 = slot.channelName;
        }

        String title2 = title;
        if ((mask & 16) != 0) {
            title2 = slot.title;
        }

        long start2 = start;
        if ((mask & 32) != 0) {
            start2 = slot.start;
        }

        long end2 = end;
        if ((mask & 64) != 0) {
            end2 = slot.end;
        }

        boolean weekly2 = weekly;
        if ((mask & 128) != 0) {
            weekly2 = slot.weekly;
        }

        slot.getClass();
        playlistId2.getClass();
        channelName2.getClass();
        title2.getClass();
        return new ChannelSlot(id, playlistId2, streamId2, channelName2, title2, start2, end2, weekly2);
    }

    /**
     * Returns a MenuItem of boxed start and end, or null only when a non-weekly slot ended at or
     * before epochMillis.
     */
    public final MenuItem findInterval(long epochMillis) {
        long start = this.start;
        boolean weekly = this.weekly;
        long end = this.end;
        // A non-weekly slot that ends after epochMillis yields its stored interval even if it has
        // not started yet.
        if (!weekly) {
            return end <= epochMillis ? null : new MenuItem(Long.valueOf(start), Long.valueOf(end));
        } else if (end > epochMillis) {
            return new MenuItem(Long.valueOf(start), Long.valueOf(end));
        } else {
            long duration = end - start;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            // Jumps ahead by whole weeks of 604800000 ms in one step, adding them through Calendar
            // in the default time zone rather than as raw milliseconds.
            calendar.add(Calendar.WEEK_OF_YEAR, (int) ((epochMillis - end) / 604800000L));

            // The jump can fall one week short, so the loop adds weeks until the occurrence ends
            // after epochMillis. Example: start 0, end at 1 h, epochMillis at 2 weeks plus 2 h;
            // the jump adds 2 weeks, and the loop adds one more, giving 3 weeks to 3 weeks plus 1
            // h.
            while (calendar.getTimeInMillis() + duration <= epochMillis) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }

            return new MenuItem(Long.valueOf(calendar.getTimeInMillis()), Long.valueOf(calendar.getTimeInMillis() + duration));
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChannelSlot) {
                ChannelSlot that = (ChannelSlot) other;
                boolean conditionValue = false;
                // title is compared through Intrinsics.areEqual, while playlistId and channelName
                // call equals directly.
                if (this.id == that.id && this.playlistId.equals(that.playlistId) && this.streamId == that.streamId &&
                        this.channelName.equals(that.channelName) && Intrinsics.areEqual(this.title, that.title) &&
                        this.start == that.start && this.end == that.end && this.weekly == that.weekly) {
                    conditionValue = true;
                }

                if (conditionValue) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31 through the Strings helpers,
        // then adds the weekly hash last.
        int hash = Strings.hashStep(Integer.hashCode(this.id) * 31, 31, this.playlistId);
        hash = Strings.hashStep(Strings.hashStep(Strings.hashLong(this.streamId, hash, 31), 31, this.channelName), 31, this.title);
        hash = Strings.hashLong(this.start, hash, 31);
        hash = Strings.hashLong(this.end, hash, 31);
        return Boolean.hashCode(this.weekly) + hash;
    }

    @Override
    public final String toString() {
        return "ChannelSlot(id=" + this.id + ", playlistId=" + this.playlistId + ", streamId=" + this.streamId + ", channelName=" + this.channelName + ", title=" + this.title + ", start=" + this.start + ", end=" + this.end + ", weekly=" + this.weekly + ")";
    }
}
