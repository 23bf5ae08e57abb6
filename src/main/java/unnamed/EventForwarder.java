/*
 * One object stands in for several media3 callbacks. As a Consumer it dispatches by kind to HLS
 * interstitial listener callbacks or an upstream-discarded notification; as a TrackInfo.Factory it
 * builds text-track infos. The three Object slots mean different things per kind, so the
 * constructor's argument order must match the casts in the chosen branch, or a ClassCastException
 * follows.
 */
package unnamed;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;

public final class EventForwarder implements DefaultTrackSelector.TrackInfo.Factory, Consumer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public EventForwarder(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (i) {
            case 1:
                HlsInterstitialsAdsLoader._lambda$handleContentTimelineChanged$1((AdsMediaSource) obj4, obj3, (Timeline) obj2, (HlsInterstitialsAdsLoader.Listener) obj);
                return;
            case 2:
                HlsInterstitialsAdsLoader._lambda$start$0((MediaItem) obj4, obj3, (AdViewProvider) obj2, (HlsInterstitialsAdsLoader.Listener) obj);
                return;
            default:
                ((MediaSourceEventListener) obj).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) obj4).windowIndex, (MediaSource.MediaPeriodId) obj3, (MediaLoadData) obj2);
                return;
        }
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // create ignores kind. first must be the selector Parameters, and second and third the two
        // Strings passed to the text-track lambda.
        return DefaultTrackSelector._lambda$selectTextTrack$4((DefaultTrackSelector.Parameters) this.first, (String) this.second, (String) this.third, i, trackGroup, iArr);
    }
}
