package unnamed;

/**
 * The schedule timeline's default two-argument text (kind 16): the count of entries after the
 * window and when the first of them starts, e.g. "+2  Mon 21:00". The activity sets its own,
 * localised one.
 */
public final class LambdaBiFunction implements BiCallback {
    public final int kind;

    public LambdaBiFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object count, Object when) {
        return "+" + count + "  " + when;
    }
}
