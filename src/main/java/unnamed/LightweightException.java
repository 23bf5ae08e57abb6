/*
 * A throwable that never records a stack trace: fillInStackTrace returns itself, so only the
 * message is kept.
 */
package unnamed;

public final class LightweightException extends Throwable {

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }

    public LightweightException(String message) {
        super(message);
    }

}
