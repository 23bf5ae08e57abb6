package unnamed;

/**
 * The EPG grid's default edge actions (1 = left off the first column, 2 = up off the first row):
 * they do nothing until the activity sets its own.
 */
public final class DefaultThunk implements Thunk {
    public final int kind;

    public DefaultThunk(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return VoidResult.UNIT;
    }
}
