package unnamed;

/**
 * The IPTV provider refused or could not be reached. code is the HTTP status, 0 when there was
 * none.
 */
public final class ProviderException extends Exception {
    public final int code;

    public ProviderException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Without a cause. Mask bit 2 set means no code was given (0); bit 4 stands for the absent
     * cause.
     */
    public ProviderException(String message, int code, int mask) {
        super(message);
        this.code = (mask & 2) != 0 ? 0 : code;
    }
}
