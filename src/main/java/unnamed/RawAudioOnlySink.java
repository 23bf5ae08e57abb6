/*
 * Audio sink wrapper that accepts only raw PCM input with the mime type audio/raw. Every other
 * format is reported as unsupported without asking the wrapped sink, which still decides for PCM.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.ForwardingAudioSink;

public final class RawAudioOnlySink extends ForwardingAudioSink {
    @Override
    public final int getFormatSupport(Format format) {
        format.getClass();
        // 0 is AudioSink.SINK_FORMAT_UNSUPPORTED.
        return !Intrinsics.areEqual(format.sampleMimeType, "audio/raw") ? 0 : super.getFormatSupport(format);
    }

    @Override
    public final boolean supportsFormat(Format format) {
        format.getClass();
        if (!Intrinsics.areEqual(format.sampleMimeType, "audio/raw")) {
            return false;
        }
        return super.supportsFormat(format);
    }

    public RawAudioOnlySink(AudioSink audioSink) {
        super(audioSink);
    }
}
