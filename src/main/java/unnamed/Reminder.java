/*
 * Immutable value holding a stream id, start time, title and channel name, with equality, hashing
 * and text form all derived from these four fields.
 */
package unnamed;

public final class Reminder {
    public final long streamId;
    public final long startTime;
    public final String title;
    public final String channelName;

    public Reminder(String title, String channelName, long streamId, long start) {
        // getClass() throws on a null title or channel name, so both stay non-null for the
        // object's lifetime.
        title.getClass();
        channelName.getClass();

        this.streamId = streamId;
        this.startTime = start;
        this.title = title;
        this.channelName = channelName;
    }

    @Override
    public final boolean equals(Object other) {
        boolean ret = false;
        if (this == other || other instanceof Reminder
                && this.streamId == ((Reminder) other).streamId
                && this.startTime == ((Reminder) other).startTime
                && Intrinsics.areEqual(this.title, ((Reminder) other).title)
                && Intrinsics.areEqual(this.channelName, ((Reminder) other).channelName)) {
            ret = true;
        }

        return ret;
    }

    @Override
    public final int hashCode() {
        // Folds streamId, startTime and title through the Strings helpers with multiplier 31, then
        // adds channelName's hash; all four equality fields feed in, so equal reminders hash
        // alike.
        int hash = Strings.hashStep(Strings.hashLong(this.startTime, Long.hashCode(this.streamId) * 31, 31), 31, this.title);
        return this.channelName.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Produces for example Reminder(streamId=7, start=1000, title=News, channelName=One); note
        // the label start for startTime.
        StringBuilder sb = new StringBuilder ()
                .append("Reminder(streamId=").append(this.streamId).append(", start=")
                .append(this.startTime).append(", title=").append(this.title)
                .append(", channelName=").append(this.channelName).append(")");
        return sb.toString();
    }
}
