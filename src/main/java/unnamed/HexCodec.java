/*
 * Converts between bytes and hex text over a 16-character alphabet. The constructor fills a
 * 512-entry lookup table so that encode can emit two digits per byte by indexing alone. Decoding
 * reads characters in pairs through the alphabet's decodeChar.
 */
package unnamed;

import java.io.IOException;

public final class HexCodec extends StandardEncoding {
    public final char[] hexDigits = new char[512];

    @Override
    public final int decode(byte[] target, CharSequence chars) throws DecodeException {
        // Odd lengths are rejected before any byte is written. Empty input writes nothing and
        // returns 0.
        if (chars.length() % 2 == 1) {
            throw new DecodeException("Invalid input length " + chars.length());
        }
        int i = 0;
        int j = 0;
        while (j < chars.length()) {
            // target needs room for length/2 bytes. For example, a pair decoding to 3 and 15 gives
            // (3 << 4) | 15 = 0x3F.
            target[i] = (byte) ((this.alphabet.decodeChar(chars.charAt(j)) << 4) | this.alphabet.decodeChar(chars.charAt(j + 1)));
            j += 2;
            i++;
        }
        return i;
    }

    @Override
    public final void encode(StringBuilder target, byte[] bytes, int bytesLength) throws IOException {
        AppUtils.checkRangeIndexes(0, bytesLength, bytes.length);
        for (int i = 0; i < bytesLength; i++) {
            // Masking maps a negative byte into 0 to 255. Byte -1 becomes 255 and uses table slots
            // 255 and 511.
            int b = bytes[i] & 255;
            target.append(this.hexDigits[b]);
            target.append(this.hexDigits[b | 256]);
        }
    }

    public HexCodec(Alphabet alphabet) {
        super(alphabet, null);
        boolean z;
        char[] aChars = alphabet.chars;
        if (aChars.length == 16) {
            z = true;
        } else {
            z = false;
        }
        // Rejects any alphabet whose length is not 16, which the nibble indexing below relies on.
        AppUtils.checkArgument(z);
        // low half holds the high nibble's digit, high half the low nibble's digit
        for (int i = 0; i < 256; i++) {
            this.hexDigits[i] = aChars[i >>> 4];
            this.hexDigits[i | 256] = aChars[i & 15];
        }
    }
}
