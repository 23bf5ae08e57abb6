package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Capture-less comparators, told apart by kind: 3 cached files, oldest first (the image cache
 * deletes from the front); 8 recordings, newest first; 9 recording locations, built-in storage
 * before removable drives; 10 reminders, 11 recording schedules, 12 games and 13 archived
 * programmes, each by start time, earliest first.
 */
public final class FileAgeComparator implements Comparator {
    public final int kind;

    public FileAgeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 3:
                return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
            case 8:
                return Long.compare(((Recording) b).startTime, ((Recording) a).startTime);
            case 9:
                return Boolean.compare(((StorageVolume2) a).isRemovable, ((StorageVolume2) b).isRemovable);
            case 10:
                return Long.compare(((Reminder) a).startTime, ((Reminder) b).startTime);
            case 11:
                return Long.compare(((RecordingSchedule) a).startMillis, ((RecordingSchedule) b).startMillis);
            case 12:
                return Long.compare(((GameSlot) a).start, ((GameSlot) b).start);
            default:
                return Long.compare(((ProgrammeEntry) a).start, ((ProgrammeEntry) b).start);
        }
    }
}
