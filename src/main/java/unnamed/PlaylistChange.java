/*
 * Pairs a config version with a playlist list as a value object. Equality needs both fields to
 * match, and the hash is 31 × the version's hash plus the list's hash.
 */
package unnamed;

import java.util.List;

public final class PlaylistChange {
    public final int configVersion;
    public final List playlists;

    public PlaylistChange(int configVersion, List playlists) {
        this.configVersion = configVersion;
        this.playlists = playlists;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof PlaylistChange) {
            PlaylistChange change = (PlaylistChange) other;
            return configVersion == change.configVersion && playlists.equals(change.playlists);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // For configVersion 2, the hash is the list's hash plus 62.
        return playlists.hashCode() + Integer.hashCode(configVersion) * 31;
    }

    @Override
    public final String toString() {
        return "Change(configVersion=" + configVersion + ", playlists=" + playlists + ")";
    }
}
