package unnamed;

/**
 * Ends a catalogue load whose request a newer one has replaced.
 */
public final class StaleLoadException extends RuntimeException {
    public StaleLoadException() {
        super("catalogue load superseded");
    }
}
