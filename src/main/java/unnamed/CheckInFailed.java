package unnamed;

/**
 * A device-panel check-in that got no usable answer; error says why and is logged.
 */
public final class CheckInFailed extends AppUtils {
    public final String error;

    public CheckInFailed(String error) {
        error.getClass();
        this.error = error;
    }
}
