/*
 * Value class for a programme slot holding start and stop times, a title and a description, with
 * equals, hashCode and toString over all four fields.
 */
package unnamed;

public final class ProgrammeEntry {
    public final long start, stop;
    public final String title, desc;

    /**
     * The constructor takes title and desc before the two times.
     */
    public ProgrammeEntry(String title, String desc, long start, long stop) {
        this.start = start;
        this.stop = stop;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProgrammeEntry)) return false;
        ProgrammeEntry programme = (ProgrammeEntry) obj;
        if (this.start != programme.start) return false;
        if (this.stop != programme.stop) return false;
        if (!Intrinsics.areEqual(this.title, programme.title)) return false;
        return Intrinsics.areEqual(this.desc, programme.desc);
    }

    @Override
    public final int hashCode() {
        int startHash = Long.hashCode(this.start);
        int stopHash = Strings.hashLong(this.stop, startHash * 31, 31);
        // desc must be non-null here, because its hashCode is called directly. start and stop are
        // mixed in first, through the Strings helpers with multiplier 31.
        return this.desc.hashCode() + Strings.hashStep(stopHash, 31, this.title);
    }

    @Override
    public final String toString() {
        long start = this.start;
        long stop = this.stop;
        return "Programme(start=" + start + ", stop=" + stop + ", title=" + this.title + ", desc=" + this.desc + ")";
    }
}
