package unnamed;

import java.nio.charset.CharsetEncoder;

/**
 * The state of a minimal QR encoding run (ZXing MinimalEncoder) that ScheduleStore's kind 0,
 * TypeLayout and TextSegment read: the text, its candidate charset encoders (index 0 the
 * default), whether it is GS1 data and the error-correction level (0 L, 1 M, 2 Q, 3 H).
 */
public final class ReadContext {
    public final String text;
    public final CharsetEncoder[] encoders;
    public final boolean isGs1;
    public final int ecLevel;

    public ReadContext(String text, CharsetEncoder[] encoders, boolean isGs1, int ecLevel) {
        this.text = text;
        this.encoders = encoders;
        this.isGs1 = isGs1;
        this.ecLevel = ecLevel;
    }
}
