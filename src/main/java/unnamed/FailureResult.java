/*
 * Wraps the Throwable of a failed result, and keeps one shared fallback instance.
 */
package unnamed;

public final class FailureResult {
    public static final FailureResult FALLBACK_FAILURE = new FailureResult(new FailureException("Failure occurred while trying to finish a future."));
    public final Throwable exception;

    public FailureResult(Throwable th) {
        // getClass() throws NullPointerException on a null throwable, before anything is stored.
        th.getClass();
        this.exception = th;
    }
}
