/*
 * Value record for the newest available app release: version code and name, download URL, SHA-256
 * digest, size and a string map of notes. It has field-wise equality, a matching hash and a
 * readable text form.
 */
package unnamed;

import java.util.Map;

public final class LatestVersion {
    public final int versionCode;
    public final String versionName;
    public final String url;
    public final String sha256;
    public final long size;
    public final Map<String, String> notes;

    public LatestVersion(int code, String name, String apkUrl, String sha256, long size, Map<String, String> notes) {
        this.versionCode = code;
        this.versionName = name;
        this.url = apkUrl;
        this.sha256 = sha256;
        this.size = size;
        this.notes = notes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LatestVersion)) {
            return false;
        }
        LatestVersion that = (LatestVersion) other;
        // Compares every field. versionName, url, sha256 and notes are dereferenced on this side,
        // so a null in any of them makes equals throw NullPointerException.
        return this.versionCode == that.versionCode && this.versionName.equals(that.versionName) && this.url.equals(that.url) && this.sha256.equals(that.sha256) && this.size == that.size && this.notes.equals(that.notes);
    }

    @Override
    public final int hashCode() {
        // Chains a multiplier-31 hash through code, name, url, digest and size using the Strings
        // helpers, then adds the notes hash. It reads the same fields as equals, so equal records
        // hash equally.
        return this.notes.hashCode() + Strings.hashLong(this.size, Strings.hashStep(Strings.hashStep(Strings.hashStep(Integer.hashCode(this.versionCode) * 31, 31, this.versionName), 31, this.url), 31, this.sha256), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Latest(versionCode=");
        sb.append(this.versionCode);
        sb.append(", versionName=");
        sb.append(this.versionName);
        sb.append(", url=");
        // Appends the url value, the sha256 label, the digest and the size label in one call.
        Strings.appendAll(sb, this.url, ", sha256=", this.sha256, ", size=");
        sb.append(this.size);
        sb.append(", notes=");
        sb.append(this.notes);
        sb.append(")");
        return sb.toString();
    }
}
