/*
 * Orders ChannelSlot objects by the Long first value of the interval that each slot's findInterval
 * returns for one fixed timestamp, compared through Intrinsics.compareValues.
 */
package unnamed;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    public final long $timestampUtc;

    public TimestampComparator(long timestampUtc) {
        this.$timestampUtc = timestampUtc;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to ChannelSlot, so any other element type throws
        // ClassCastException.
        ChannelSlot slot = (ChannelSlot) obj;
        long timestamp = this.$timestampUtc;
        MenuItem findInterval = slot.findInterval(timestamp);
        Long firstKey = (Long) findInterval.first;
        MenuItem findInterval2 = ((ChannelSlot) obj2).findInterval(timestamp);
        return Intrinsics.compareValues(firstKey, (Long) findInterval2.first);
    }
}
