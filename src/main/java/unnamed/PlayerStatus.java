/*
 * Immutable snapshot of player state with value equality. It holds whether the player is playing,
 * the current channel, the last error, a channel count and two line timing values. equals compares
 * all six fields, and hashCode folds the same fields with multiplier 31, so equal snapshots hash
 * alike. toString prints the fields under the label Status.
 */
package unnamed;

public final class PlayerStatus {
    public final boolean playing;
    public final String channel;
    public final String lastError;
    public final int channels;
    public final long lineRefusedSince;
    public final long lineExpiresSec;

    public PlayerStatus(boolean playing, String channel, String lastError, int channels, long lineRefusedSince,
            long lineExpiresSec) {
        this.playing = playing;
        this.channel = channel;
        this.lastError = lastError;
        this.channels = channels;
        this.lineRefusedSince = lineRefusedSince;
        this.lineExpiresSec = lineExpiresSec;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PlayerStatus)) {
            return false;
        } else {
            PlayerStatus status = (PlayerStatus) other;
            if (this.playing != status.playing) {
                return false;
            } else if (!Intrinsics.areEqual(this.channel, status.channel)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lastError, status.lastError)) {
                return false;
            } else if (this.channels != status.channels) {
                return false;
            } else if (this.lineRefusedSince != status.lineRefusedSince) {
                return false;
            } else {
                return this.lineExpiresSec == status.lineExpiresSec;
            }
        }
    }

    @Override
    public final int hashCode() {
        int playingHash = Boolean.hashCode(this.playing);

        String channel = this.channel;
        // A null string hashes to 0, which matches the null-aware equality.
        int channelHash = channel == null ? 0 : channel.hashCode();

        int result = ((playingHash * 31 + channelHash) * 31) + (this.lastError == null ? 0 : this.lastError.hashCode());

        int channelsHash = Integer.hashCode(this.channels);

        // The running value is already multiplied by 31 when hashLong receives it. The hash of
        // lineExpiresSec is then added to its result without a further multiply.
        int h = Strings.hashLong(this.lineRefusedSince, (result * 31 + channelsHash) * 31, 31);
        return Long.hashCode(this.lineExpiresSec) + h;
    }

    @Override
    public final String toString() {
        return "Status(playing=" + this.playing + ", channel=" + this.channel + ", lastError=" + this.lastError
                + ", channels=" + this.channels + ", lineRefusedSince=" + this.lineRefusedSince + ", lineExpiresSec="
                + this.lineExpiresSec + ")";
    }
}
