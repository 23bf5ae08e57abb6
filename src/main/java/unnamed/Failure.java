package unnamed;

import java.io.Serializable;

/**
 * Wraps a throwable as the failure outcome of a result that is otherwise held as a plain value.
 * Equality, hashing and text all come from the wrapped exception, so that exception must be
 * non-null or these methods throw NullPointerException.
 */
public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(final Throwable exception) {
        this.exception = exception;
    }

    // Result.exceptionOrNull: the exception of a failed result, null for a value.
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof Failure && this.exception.equals(((Failure) other).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.exception + ")";
    }
}
