package unnamed;

/**
 * The schedule timeline's default list-button action (kind 21): nothing happens until the
 * activity sets its own.
 */
public final class LambdaAction implements Thunk {
    public final int kind;

    public LambdaAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return VoidResult.UNIT;
    }
}
