/*
 * Checked exception with a fixed message, carrying no cause or other data.
 */
package unnamed;

public final class PlaylistChangedException extends Exception {
    public PlaylistChangedException() {
        super("the playlist changed while it loaded");
    }
}
