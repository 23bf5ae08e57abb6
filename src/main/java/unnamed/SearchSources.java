package unnamed;

/**
 * What SearchTask searches: the guide, the channel list, a lazy map from EPG id to Channel, the
 * VOD database (null when there is none) and whether adult movies are left out.
 */
public final class SearchSources {
    public final EpgDatabaseHelper epg;
    public final ChannelDatabase channels;
    public final Lazy channelIndex;
    public final VodDatabase vod;
    public final boolean adultFilter;

    public SearchSources(EpgDatabaseHelper epg, ChannelDatabase channels, Lazy channelIndex, VodDatabase vod, boolean adultFilter) {
        this.epg = epg;
        this.channels = channels;
        this.channelIndex = channelIndex;
        this.vod = vod;
        this.adultFilter = adultFilter;
    }
}
