package unnamed;

/**
 * One provider login: server address, username and password. CredentialStore keeps it encrypted
 * as {"server", "username", "password"}; the device panel hands out the same three fields.
 */
public final class Credentials {
    public final String server;
    public final String username;
    public final String password;

    public Credentials(String server, String username, String password) {
        server.getClass();
        username.getClass();
        password.getClass();
        this.server = server;
        this.username = username;
        this.password = password;
    }

    /**
     * The server without trailing slashes, so callers can append "/player_api.php" or "/live/..."
     * directly. For example "http://host:8080/" gives "http://host:8080".
     */
    public final String serverUrl() {
        String url = this.server.trim();
        int end = url.length();
        while (end > 0 && url.charAt(end - 1) == '/') {
            end--;
        }
        return url.substring(0, end);
    }

    // Playlist equality and the credentials-changed check compare logins by value.
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Credentials)) return false;
        Credentials other = (Credentials) obj;
        return this.server.equals(other.server) && this.username.equals(other.username)
                && this.password.equals(other.password);
    }

    @Override
    public final int hashCode() {
        return (this.server.hashCode() * 31 + this.username.hashCode()) * 31 + this.password.hashCode();
    }
}
