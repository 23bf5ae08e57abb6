package unnamed;

/**
 * Base of the search result entries: Header, CategoryHit, GameSlot, ProgrammeItem, UpcomingItem,
 * ChannelItem, MovieHit and ShowHit.
 */
public abstract class Equivalent {
}
