package unnamed;

/**
 * A timed recording. ScheduleStore keeps each one as JSON: "id", "s" channel (stream) id, "ch"
 * channel name, "title", "a"/"b" start and end in ms, "f" file base, "d" drive location (empty
 * for the default record directory) and "dn" the drive's label.
 */
public final class RecordingSchedule {
    public final int id;
    public final long channelId;
    public final String channelName;
    public final String title;
    public final long startMillis;
    public final long endMillis;
    /** Empty until the recording first starts; then the recorder's base, so a restart continues the same files. */
    public final String fileBase;
    public final String location;
    public final String driveLabel;

    public RecordingSchedule(int id, long channelId, String channelName, String title, long startMillis, long endMillis,
            String fileBase, String location, String driveLabel) {
        channelName.getClass();
        title.getClass();
        fileBase.getClass();
        location.getClass();
        driveLabel.getClass();
        this.id = id;
        this.channelId = channelId;
        this.channelName = channelName;
        this.title = title;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.fileBase = fileBase;
        this.location = location;
        this.driveLabel = driveLabel;
    }

    /** A new schedule: no file base yet. */
    public RecordingSchedule(int id, long channelId, String channelName, String title, long startMillis, long endMillis,
            String location, String driveLabel) {
        this(id, channelId, channelName, title, startMillis, endMillis, "", location, driveLabel);
    }

    /**
     * Copy of schedule with some values replaced. A set mask bit keeps the schedule's own value:
     * 16 the start, 32 the end, 64 the file base; every other field is always kept. For example
     * mask 463 replaces start and end, 479 only the end and 447 only the file base.
     */
    public static RecordingSchedule copy(RecordingSchedule schedule, long startMillis, long endMillis, String fileBase, int mask) {
        return new RecordingSchedule(schedule.id, schedule.channelId, schedule.channelName, schedule.title,
                (mask & 16) != 0 ? schedule.startMillis : startMillis,
                (mask & 32) != 0 ? schedule.endMillis : endMillis,
                (mask & 64) != 0 ? schedule.fileBase : fileBase,
                schedule.location, schedule.driveLabel);
    }
}
