/*
 * A Media3 ExtractorsFactory that routes each createExtractors call to one static helper chosen by
 * the index fixed at construction. Most branches call a container-format extractor class such as
 * Ac3Extractor or Mp4Extractor, and one calls the ExtractorsFactory interface itself. Because the
 * index never changes after construction, one instance always returns the result of the same
 * helper.
 */
package unnamed;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;

public final class ExtractorDispatcher implements ExtractorsFactory {
    /**
     * Fixed at construction and read on every createExtractors call.
     */
    public final int index;

    public ExtractorDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Extractor[] createExtractors() {
        // Indexes 0 to 13 follow the alphabetical order of the class names, and index 4 calls the
        // ExtractorsFactory interface's own helper rather than a format extractor class. Any other
        // value, including negatives and values above 13, reaches the WAV default.
        switch (this.index) {
            case 0:
                return Ac3Extractor._lambda$static$0();
            case 1:
                return Ac4Extractor._lambda$static$0();
            case 2:
                return AdtsExtractor._lambda$static$0();
            case 3:
                return AmrExtractor._lambda$static$0();
            case 4:
                return ExtractorsFactory._lambda$static$0();
            case 5:
                return FlacExtractor._lambda$static$0();
            case 6:
                return FlvExtractor._lambda$static$0();
            case 7:
                return FragmentedMp4Extractor._lambda$static$1();
            case 8:
                return MatroskaExtractor._lambda$static$1();
            case 9:
                return Mp3Extractor._lambda$static$0();
            case 10:
                return Mp4Extractor._lambda$static$1();
            case 11:
                return OggExtractor._lambda$static$0();
            case 12:
                return PsExtractor._lambda$static$0();
            case 13:
                return TsExtractor._lambda$static$1();
            default:
                return WavExtractor._lambda$static$0();
        }
    }
}
