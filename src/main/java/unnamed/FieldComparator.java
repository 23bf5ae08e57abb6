package unnamed;

/**
 * Capture-less one-argument functions, told apart by kind: 9 tests for null (the home row drops
 * channels the mapper turned into null), 10 is the stall logger's default session-reset callback
 * (nothing to do), and 12 and 13 pick an episode's season and number, the sort keys of a series'
 * episode list.
 */
public final class FieldComparator implements Callback {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 9:
                return Boolean.valueOf(arg == null);
            case 12:
                return Integer.valueOf(((Episode) arg).season);
            case 13:
                return Integer.valueOf(((Episode) arg).number);
            default:
                return VoidResult.UNIT;
        }
    }
}
