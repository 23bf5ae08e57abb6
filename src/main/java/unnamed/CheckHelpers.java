/*
 * Gathers small throwing helpers, plus one class that implements many media3 callback interfaces,
 * where the int kind picks the behaviour when an interface method has more than one. The static
 * fail methods build a message by string concatenation and always throw, so callers can use each
 * as a one-line guard that never returns. The callback methods mostly pass their arguments to
 * static methods on media3 classes and return the result unchanged.
 */
package unnamed;

import android.database.SQLException;
import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.database.DatabaseIOException;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp3.Mp3Extractor;

import com.prisalia.iptv.MainActivity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class CheckHelpers implements ExoMediaDrm.Provider, Id3Decoder.FramePredicate, Consumer, LoudnessCodecController.LoudnessParameterUpdateListener, ValuesListener, MediaCodecSelector, ProgressiveMediaExtractor.Factory, ListenerSet.Event {
    /**
     * Set at construction and never changed. Only evaluate (3 versus any other) and
     * getDecoderInfos (8 versus any other) read it; the other callbacks ignore it.
     */
    public final int kind;

    public CheckHelpers(int type) {
        this.kind = type;
    }

    public static void failArgument() {
        throw new IllegalArgumentException();
    }

    /**
     * The number is appended after the text with no separator, so (5, "bad size ") gives "bad size
     * 5".
     */
    public static void failStateWithNumber(int i, String str) {
        String message = str + i;
        throw new IllegalStateException(message);
    }

    public static void rethrowAsDatabaseIo(SQLException sqlException) throws DatabaseIOException {
        throw new DatabaseIOException(sqlException);
    }

    /**
     * Concatenating onto an empty string turns a null argument into the text null rather than
     * failing, and th is kept as the cause.
     */
    public static void failStateWithCause(Object obj, Object obj2, Object obj3, Throwable th) {
        String message = "" + obj + obj2 + obj3;
        throw new IllegalStateException(message, th);
    }

    public static void failArgumentWithMessage(String str) {
        throw new IllegalArgumentException(str);
    }

    /**
     * Parts are joined in argument order, so ("index ", 7, " size ", 3) gives "index 7 size 3".
     */
    public static void failIndexOutOfBounds(String str, int i, Object obj, int i2) {
        String message = str + i + obj + i2;
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * String.valueOf lets a null value print as null, but str itself must not be null or concat
     * throws NullPointerException.
     */
    public static void failStateWithValue(String str, Object obj) {
        throw new IllegalStateException(str.concat(String.valueOf(obj)));
    }

    public static void failState() {
        throw new IllegalStateException();
    }

    /**
     * i itself is not tested here, so the caller decides when to call this; (-2, "count ") gives
     * "count -2 is less than zero.".
     */
    public static void failNegative(int i, String str) {
        throw new IllegalArgumentException(str + i + " is less than zero.");
    }

    public static void failStateWithMessage(String str) {
        throw new IllegalStateException(str);
    }

    public static void failArgumentWithValue(String str, Object obj) {
        throw new IllegalArgumentException(str.concat(String.valueOf(obj)));
    }

    @Override // unnamed.ValuesListener
    public final void onValues(Boolean first, Integer second, Integer third) {
        boolean flag = MainActivity.sharedFlag;
    }

    @Override // androidx.media3.exoplayer.drm.ExoMediaDrm.Provider
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        return FrameworkMediaDrm._lambda$static$0(uuid);
    }

    /**
     * The argument must be an ExecutorService or the cast throws ClassCastException. shutdown lets
     * already queued tasks finish but accepts no new ones.
     */
    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }

    @Override // androidx.media3.exoplayer.source.ProgressiveMediaExtractor.Factory
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return MediaParserExtractorAdapter._lambda$static$0(playerId);
    }

    /**
     * kind 3 uses the Id3Decoder predicate, and every other kind falls to the Mp3Extractor
     * predicate.
     */
    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        switch (this.kind) {
            case 3:
                return Id3Decoder._lambda$static$0(majorVersion, id0, id1, id2, id3);
            default:
                return Mp3Extractor._lambda$static$1(majorVersion, id0, id1, id2, id3);
        }
    }

    /**
     * kind 8 queries MediaCodecUtil directly, and any other kind goes through the
     * MediaCodecSelector static.
     */
    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecSelector
    public final List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        switch (this.kind) {
            case 8:
                return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
            default:
                return MediaCodecSelector._lambda$static$0(mimeType, secure, tunneling);
        }
    }

    /**
     * The cast assumes every listener in the set is a Player.Listener, and each one is told the
     * first frame was rendered.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    /**
     * Returns whatever the library's static listener builds from the given bundle.
     */
    @Override // androidx.media3.exoplayer.mediacodec.LoudnessCodecController.LoudnessParameterUpdateListener
    public final Bundle onLoudnessParameterUpdate(Bundle audioCodecPcmTargetLevelDbfs) {
        return LoudnessCodecController.LoudnessParameterUpdateListener._lambda$static$0(audioCodecPcmTargetLevelDbfs);
    }
}
