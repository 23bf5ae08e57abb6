package unnamed;

import java.util.List;

/**
 * An HLS media playlist as TimeshiftPlaylist reads it. baseUrl is the URL after redirects, which
 * relative segment URIs resolve against.
 */
public final class MediaPlaylist {
    public final String baseUrl;
    /** #EXT-X-MEDIA-SEQUENCE: the sequence number of the first segment. */
    public final long mediaSequence;
    /** #EXT-X-TARGETDURATION in seconds. */
    public final int targetDuration;
    public final List<ScoredLabel> segments;

    public MediaPlaylist(String baseUrl, long mediaSequence, int targetDuration, List<ScoredLabel> segments) {
        this.baseUrl = baseUrl;
        this.mediaSequence = mediaSequence;
        this.targetDuration = targetDuration;
        this.segments = segments;
    }
}
