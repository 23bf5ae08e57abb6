package unnamed;

/**
 * A capture-less one-argument callback; kind 11 is the episode list's focus callback, which has
 * nothing to do (the details pane follows clicks, not focus).
 */
public final class StaticCallback implements Callback {
    public final int kind;

    public StaticCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        return VoidResult.UNIT;
    }
}
