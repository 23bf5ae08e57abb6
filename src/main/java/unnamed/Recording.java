package unnamed;

import java.util.ArrayList;

/**
 * A finished recording as RecordSession lists it: its parts on one storage location, grouped by
 * the file base (the file name without " (Part n)").
 */
public final class Recording {
    /** The title after " - " in the file base, or the whole base. */
    public final String name;
    /** Parsed from the date at the start of the file base; 0 when it has none. */
    public final long startTime;
    /** MediaSpec parts in playing order. */
    public final ArrayList parts;
    public final StorageVolume2 info;
    public final String fileBase;

    public Recording(String name, long startTime, ArrayList parts, StorageVolume2 info, String fileBase) {
        this.name = name;
        this.startTime = startTime;
        this.parts = parts;
        this.info = info;
        this.fileBase = fileBase;
    }
}
