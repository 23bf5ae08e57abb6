/*
 * Adapter that lets one object act as both the prepared listener and the failure listener of a
 * metadata retrieval task. It forwards the track groups and timeline, or the exception, unchanged
 * to the retriever it was built with.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.source.TrackGroupArray;

public final class MetadataRetrieverCallbacks implements MetadataRetrieverInternal.RetrievalTask.OnPreparedListener, MetadataRetrieverInternal.RetrievalTask.OnFailureListener {
    public final MetadataRetrieverInternal retriever;

    public MetadataRetrieverCallbacks(MetadataRetrieverInternal retriever) {
        this.retriever = retriever;
    }

    @Override
    public void onPrepared(TrackGroupArray trackGroupArray, Timeline timeline) {
        this.retriever.b(trackGroupArray, timeline);
    }

    @Override
    public void onFailure(Exception e) {
        this.retriever.c(e);
    }
}
