package unnamed;

import com.prisalia.iptv.MainActivity;

/**
 * Runs when a channel is picked for a timed slot in pick mode: the slot takes the channel (its
 * times, title and repeat stay) and goes back to the editor through the callback.
 */
public final class SlotPickAction implements Callback {
    public final MainActivityCallback callback;
    public final MainActivity activity;
    public final ChannelSlot slot;

    public SlotPickAction(MainActivityCallback callback, MainActivity activity, ChannelSlot slot) {
        this.callback = callback;
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final Object invoke(Object obj) {
        Channel channel = (Channel) obj;
        // The name without a country tag such as "DE:", as the guide's slot builder stores it.
        String cleanName = channel.name.replaceAll("^\\s*[A-Z]{2,3}\\s*[:|]\\s*", "").replaceAll("\\s+", " ").trim();
        // Mask 243 keeps playlist, title, start, end and weekly; stream id and name are new.
        ChannelSlot picked = ChannelSlot.copy(this.slot, null, channel.streamId, cleanName, null, 0L, 0L, false, 243);
        this.callback.invoke(picked);
        return VoidResult.UNIT;
    }
}
