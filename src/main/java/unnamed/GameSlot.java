/*
 * Immutable value pairing a channel with a start time and an optional stop time, where null means
 * no stop is known. Equality and hashing cover all three fields, and a null stop adds nothing to
 * the hash.
 */
package unnamed;

public final class GameSlot extends Equivalent {

	public final Channel channel;
	public final long start;
	public final Long stop;

	public GameSlot(Channel channel, long start, Long stop) {
		this.channel = channel;
		this.start = start;
		this.stop = stop;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof GameSlot))
			return false;

		GameSlot o = (GameSlot) obj;
		return channel.equals(o.channel) && start == o.start && Intrinsics.areEqual(stop, o.stop);
	}

	@Override
	public final int hashCode() {
		int h = Strings.hashLong(this.start, channel.hashCode() * 31, 31);
		return h + (stop == null ? 0 : stop.hashCode());
	}

	@Override
	public final String toString() {
		return "Game(channel=" + channel + ", start=" + start + ", stop=" + stop + ")";
	}
}
