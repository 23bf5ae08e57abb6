package unnamed;

/**
 * A function that forwards each call to the function held by its delegate.
 */
public final class ForwardingFunction implements ObjectFunction {
    public final PlaybackLauncher delegate;
    public final Object argument;

    @Override
    public final Object apply(Object a) {
        // delegate.target is cast to ObjectFunction on every call. Any other type throws
        // ClassCastException.
        return ((ObjectFunction) this.delegate.target).apply(a);
    }

    public ForwardingFunction(PlaybackLauncher delegate, Object argument) {
        this.delegate = delegate;
        this.argument = argument;
    }
}
