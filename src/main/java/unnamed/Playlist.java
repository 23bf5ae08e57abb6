/*
 * Value holder tying a playlist id and display name to its Credentials, compared, hashed and
 * printed on all three fields.
 */
package unnamed;

public final class Playlist {
    public final Credentials credentials;
    public final String playlistId;
    public final String playlistName;

    /**
     * No null checks are made here, yet equals dereferences all three fields and hashCode the id
     * and credentials, so a null field makes them throw NullPointerException.
     */
    public Playlist(String id, String playlistName, Credentials credentials) {
        this.playlistId = id;
        this.playlistName = playlistName;
        this.credentials = credentials;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Playlist) && this.playlistId.equals(((Playlist) obj).playlistId) && this.playlistName.equals(((Playlist) obj).playlistName) && this.credentials.equals(((Playlist) obj).credentials);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The credentials hash is added after the id and name step, without a further multiply by
        // 31.
        return this.credentials.hashCode() + Strings.hashStep(this.playlistId.hashCode() * 31, 31, this.playlistName);
    }

    @Override
    public final String toString() {
        return "Playlist(id=" + this.playlistId + ", name=" + this.playlistName + ", creds=" + this.credentials + ")";
    }
}
