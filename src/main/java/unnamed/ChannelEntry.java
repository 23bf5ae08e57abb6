/*
 * Immutable record holding a name, an index, a flags value and an extra int.
 */
package unnamed;

public final class ChannelEntry {
    public final String name;
    public final int flags, extra, index;

    public ChannelEntry(String name, int index, int flags) {
        this.name = name;
        this.index = index;
        this.flags = flags;
        // The three-argument constructor uses -1 for extra, since no value is supplied.
        this.extra = -1;
    }

    public ChannelEntry(String name, int index, int flags, int extra) {
        this.name = name;
        this.index = index;
        this.flags = flags;
        this.extra = extra;
    }
}
