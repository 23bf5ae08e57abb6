/*
 * Predicate that casts each element to a Format and answers with the track selector's b(format,
 * parameters), using the parameters captured at construction. A non-Format element throws
 * ClassCastException.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class TrackFormatFilter implements ObjectPredicate {
    public final DefaultTrackSelector.Parameters parameters;
    public final DefaultTrackSelector trackSelector;

    public TrackFormatFilter(DefaultTrackSelector defaultTrackSelector, DefaultTrackSelector.Parameters parameters) {
        this.trackSelector = defaultTrackSelector;
        this.parameters = parameters;
    }

    @Override // unnamed.ObjectPredicate
    public final boolean apply(Object obj) {
        DefaultTrackSelector.Parameters parameters = this.parameters;
        Format format = (Format) obj;
        return this.trackSelector.b(format, parameters);
    }
}
