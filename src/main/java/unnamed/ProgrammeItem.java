package unnamed;

/**
 * A search hit on a programme that is on air now; choosing it plays the channel.
 */
public final class ProgrammeItem extends Equivalent {
    public final Channel channel;
    public final ProgrammeEntry programme;

    public ProgrammeItem(Channel channel, ProgrammeEntry programme) {
        channel.getClass();
        programme.getClass();
        this.channel = channel;
        this.programme = programme;
    }
}
