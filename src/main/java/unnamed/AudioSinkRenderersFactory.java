/*
 * Media3 renderers factory that takes the parent's default audio sink and wraps it in a
 * RawAudioOnlySink unless keepDefaultSink was set at construction.
 */
package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.audio.AudioSink;

import com.prisalia.iptv.MainActivity;

public final class AudioSinkRenderersFactory extends DefaultRenderersFactory {
    /**
     * Set once per factory, so every sink this factory builds follows the same choice.
     */
    public final boolean keepDefaultSink;

    public AudioSinkRenderersFactory(MainActivity mainActivity, boolean z) {
        super(mainActivity);
        this.keepDefaultSink = z;
    }

    @Override // androidx.media3.exoplayer.DefaultRenderersFactory
    public final AudioSink buildAudioSink(Context context, boolean z, boolean z2) {
        context.getClass();
        AudioSink buildAudioSink = super.buildAudioSink(context, z, z2);
        // A null sink from the parent is returned as is, so the wrapper never receives null.
        if (buildAudioSink == null) {
            return null;
        }
        if (this.keepDefaultSink) {
            return buildAudioSink;
        }
        return new RawAudioOnlySink(buildAudioSink);
    }
}
