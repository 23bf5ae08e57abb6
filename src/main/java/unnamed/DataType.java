package unnamed;

/**
 * The QR code data modes (ZXing qrcode.decoder.Mode), in their standard order, with the width
 * of the character-count field for versions 1-9, 10-26 and 27-40. Used by ScheduleStore's QR
 * segment role (kind 0), TypeLayout and TextSegment.
 */
public enum DataType {
    TERMINATOR(0, 0, 0),
    NUMERIC(10, 12, 14),
    ALPHANUMERIC(9, 11, 13),
    STRUCTURED_APPEND(0, 0, 0),
    BYTE(8, 16, 16),
    ECI(0, 0, 0),
    KANJI(8, 10, 12),
    FNC1_FIRST_POSITION(0, 0, 0),
    FNC1_SECOND_POSITION(0, 0, 0),
    HANZI(8, 10, 12);

    private final int[] countBits;

    DataType(int small, int medium, int large) {
        this.countBits = new int[]{small, medium, large};
    }

    // Bits of the character-count field in the given version.
    public int countBits(SymbolVersion version) {
        int number = version.number;
        return this.countBits[number <= 9 ? 0 : number <= 26 ? 1 : 2];
    }
}
