/*
 * Wraps one audio track configuration and a dispatcher as a Runnable, so the dispatcher call can
 * be posted and run later.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioEventRunnable implements Runnable {
    public final AudioSink.AudioTrackConfig config;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final int kind;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.config = audioTrackConfig;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        AudioSink.AudioTrackConfig audioTrackConfig = this.config;
        AudioRendererEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // The kind fixed at construction picks the dispatcher method: 0 calls e, and any other
        // value calls f, each with the stored config.
        switch (i) {
            case 0:
                eventDispatcher.e(audioTrackConfig);
                return;
            default:
                eventDispatcher.f(audioTrackConfig);
                return;
        }
    }
}
