package unnamed;

/**
 * A mutable long shared with a worker, such as bytes read or a time in ms. Starts at 0.
 */
public final class StatusHolder {
    public long value;
}
