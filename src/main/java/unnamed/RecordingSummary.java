package unnamed;

/**
 * What RecordSession.stopRecording reports about the recording it ended: title, bytes written,
 * number of parts and where the files went ("label: folder").
 */
public final class RecordingSummary {
    public final String title;
    public final long totalBytes;
    public final int partCount;
    public final String location;

    public RecordingSummary(String title, long totalBytes, int partCount, String location) {
        this.title = title;
        this.totalBytes = totalBytes;
        this.partCount = partCount;
        this.location = location;
    }
}
