/*
 * Builds exponent and log tables for a binary Galois field, so multiplying two nonzero elements
 * becomes adding their logs. Several fields are built when the class loads, but only QR_CODE_FIELD
 * is kept. Each field also holds its own zero polynomial.
 */
package unnamed;

// Arithmetic tables for a Galois field of the given size and primitive polynomial.
public final class GaloisField {
    public static final GaloisField QR_CODE_FIELD;
    public final int primitive;
    public final int size;
    public final int base;
    public final int[] expTable;
    public final int[] logTable;
    public final Polynomial zeroPolynomial;

    static {
        new GaloisField(4201, 4096, 1);
        new GaloisField(1033, 1024, 1);
        new GaloisField(67, 64, 1);
        new GaloisField(19, 16, 1);
        QR_CODE_FIELD = new GaloisField(285, 256, 0);
        new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.base = b;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            this.expTable[i2] = i;
            // Doubling multiplies by the generator 2. When the product reaches size, it is reduced
            // by XOR with primitive and masked to size - 1. With size 256 and primitive 285, 128 *
            // 2 = 256 becomes (285 ^ 256) & 255 = 29.
            i = (2 * i) < size ? i * 2 : (primitive ^ (i * 2)) & (size - 1);
        }
        // Only size - 1 logs are filled, because the powers repeat after that. logTable[0] stays
        // 0, which is why multiply returns 0 for zero operands before looking it up.
        for (int i3 = 0; i3 < size - 1; i3++) {
            this.logTable[this.expTable[i3]] = i3;
        }
        this.zeroPolynomial = new Polynomial(this, new int[]{0});
    }

    public final int multiply(int i, int j) {
        if (i == 0 || j == 0) {
            return 0;
        }
        int size = this.size;
        // Logs add modulo size - 1, the order of the nonzero elements. For example, logs 200 and
        // 100 in a size-256 field give expTable[45].
        return this.expTable[(this.logTable[i] + this.logTable[j]) % (size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
