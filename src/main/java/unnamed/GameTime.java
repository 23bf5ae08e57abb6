package unnamed;

/**
 * A game's start read from a channel name, and its stop when the name gives one (else null).
 */
public final class GameTime {
    public final long start;
    public final Long stop;

    public GameTime(long start, Long stop) {
        this.start = start;
        this.stop = stop;
    }
}
