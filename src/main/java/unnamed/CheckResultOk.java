/*
 * Value class for a successful check result: a claimed flag, a check-in interval in seconds, and a
 * playlist change and latest version that may each be null. It provides equals, hashCode and
 * toString over all four fields.
 */
package unnamed;

public final class CheckResultOk extends AppUtils {
    public final boolean claimed;
    public final int checkinSeconds;
    public final PlaylistChange change;
    public final LatestVersion latest;

    public CheckResultOk(boolean claimed, int checkinSeconds, PlaylistChange playlistChange, LatestVersion latestVersion) {
        this.claimed = claimed;
        this.checkinSeconds = checkinSeconds;
        this.change = playlistChange;
        this.latest = latestVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CheckResultOk)) return false;
        CheckResultOk ok = (CheckResultOk) obj;
        if (this.claimed != ok.claimed) return false;
        if (this.checkinSeconds != ok.checkinSeconds) return false;
        // The two object fields are compared through Intrinsics.areEqual rather than by calling
        // equals on them directly, because either may be null.
        if (!Intrinsics.areEqual(this.change, ok.change)) return false;
        return Intrinsics.areEqual(this.latest, ok.latest);
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the total multiplied by 31, with a null field counted as
        // 0. For example, claimed=true, 60 seconds and both objects null give ((1231*31+60)*31)*31
        // = 36730381.
        int hash = Boolean.hashCode(this.claimed) * 31;
        int seconds = this.checkinSeconds;
        int hashWithInterval = (Integer.hashCode(seconds) + hash) * 31;
        PlaylistChange change = this.change;
        int hashWithChange = (hashWithInterval + (change == null ? 0 : change.hashCode())) * 31;

        LatestVersion version = this.latest;
        return hashWithChange + (version != null ? version.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Ok(claimed=" + this.claimed + ", checkinSeconds=" + this.checkinSeconds + ", change=" + this.change + ", latest=" + this.latest + ")";
    }
}
