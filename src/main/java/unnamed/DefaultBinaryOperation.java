package unnamed;

/**
 * The EPG grid's default two-argument callbacks (channel, programme) until the activity sets
 * its own: 25 (set a reminder) does nothing; 26, 27 and 28 (is it reminded, recording, in a
 * timed slot) answer no.
 */
public final class DefaultBinaryOperation implements BinaryOperation {
    public final int kind;

    public DefaultBinaryOperation(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply2(Object channel, Object programme) {
        if (this.kind == 25) {
            return VoidResult.UNIT;
        }
        return Boolean.FALSE;
    }
}
