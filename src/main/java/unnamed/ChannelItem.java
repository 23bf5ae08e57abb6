package unnamed;

/**
 * A search hit on a channel name; choosing it plays the channel.
 */
public final class ChannelItem extends Equivalent {
    public final Channel channel;

    public ChannelItem(Channel channel) {
        channel.getClass();
        this.channel = channel;
    }
}
