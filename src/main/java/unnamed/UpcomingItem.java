package unnamed;

/**
 * A search hit on a programme that starts later; choosing it schedules a recording.
 */
public final class UpcomingItem extends Equivalent {
    public final Channel channel;
    public final ProgrammeEntry programme;

    public UpcomingItem(Channel channel, ProgrammeEntry programme) {
        channel.getClass();
        programme.getClass();
        this.channel = channel;
        this.programme = programme;
    }
}
