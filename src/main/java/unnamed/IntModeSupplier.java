/*
 * Supplies an object built from a stored int. Kind 0 delegates to the first of two static helpers
 * on AsynchronousMediaCodecAdapter.Factory, and any other kind delegates to the second; both
 * receive value.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;

public final class IntModeSupplier implements ObjectSupplier {
    public final int kind, value;

    /**
     * The arguments are taken as value first, then kind, which is the reverse of the field order.
     */
    public IntModeSupplier(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        int value = this.value;
        switch (kind) {
            case 0:
                return AsynchronousMediaCodecAdapter.Factory._lambda$new$0(value);
            default:
                return AsynchronousMediaCodecAdapter.Factory._lambda$new$1(value);
        }
    }
}
