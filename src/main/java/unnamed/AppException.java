/*
 * Unchecked exception type, thrown with or without a detail message.
 */
package unnamed;

public final class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String str) {
        super(str);
    }
}
