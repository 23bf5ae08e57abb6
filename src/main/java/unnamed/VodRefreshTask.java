/*
 * Builds three lists of image URLs and posts them to the activity's mainHandler together. Movie
 * posters come from continue-watching entries, favourite movies and the newest movies. Show covers
 * come from favourite and most recently modified shows. Channel icons come from favourite and
 * recent channels, plus up to 40 more drawn from the cache. Each list drops blank URLs, keeps the
 * first copy of any repeat and is capped at 45, 45 or 30 entries. An error while reading movies or
 * shows is caught and gives an empty list for that part, and the channel part still runs.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Gathers stream URLs of saved and recent movies, shows and channels, leaving out excluded
 * categories, and posts them back to the main thread.
 */
public final class VodRefreshTask implements Runnable {
    public final MainActivity activity;
    /**
     * When true, adult movies are left out. It is also passed to ChannelFilterAction.
     */
    public final boolean forceRefresh;
    /**
     * Category ids whose movies, shows and channels are all skipped.
     */
    public final Set excluded;

    public VodRefreshTask(MainActivity activity, Set set, boolean z) {
        this.activity = activity;
        this.forceRefresh = z;
        this.excluded = set;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean forceRefresh = this.forceRefresh;
        Set excluded = this.excluded;
        // Declared here but only used by the final loop over playable channels.
        int index = 0;
        Object movieResult;
        try {
            VodDatabase vod = activity.vod;
            if (vod == null) {
                Intrinsics.checkNotInitialized("vod");
                throw null;
            }
            // Favourite movies are looked up by ids with the "m:" prefix. Because they come before
            // the newest movies, they win places under the 45 cap.
            List savedMovies = vod.moviesByIds(vod.favouriteIds("m:"));
            VodDatabase vod1 = activity.vod;
            if (vod1 == null) {
                Intrinsics.checkNotInitialized("vod");
                throw null;
            }
            // The 60 most recently added movies, taken after the favourites.
            List latestMovies = vod1.queryMovies("ORDER BY added DESC LIMIT 60", null);
            VodDatabase vod2 = activity.vod;
            if (vod2 == null) {
                Intrinsics.checkNotInitialized("vod");
                throw null;
            }
            // Up to 20 continue-watching entries. Their posters are placed ahead of every movie
            // poster.
            List history = vod2.continueWatching(20);
            ArrayList historyUrls = new ArrayList<>();
            ListIterator iterator = history.listIterator(0);
            while (true) {
                Iterator entries = (Iterator) iterator;
                if (!entries.hasNext()) {
                    break;
                }
                String url = ((Progress) entries.next()).poster;
                // A blank poster is turned into null so that the check below drops it.
                if (StringUtils.isNullOrBlank(url)) {
                    url = null;
                }
                if (url != null) {
                    historyUrls.add(url);
                }
            }
            // Favourites come first, then the newest movies. A movie in both lists appears twice
            // here and is later collapsed by URL.
            ArrayList movies = ListUtils.plus(savedMovies, latestMovies);
            ArrayList keptMovies = new ArrayList<>();
            int movieCount = movies.size();
            int movieIndex = 0;
            while (movieIndex < movieCount) {
                Object item = movies.get(movieIndex);
                movieIndex++;
                Movie movie = (Movie) item;
                // && binds tighter than ||: adult movies are left out only when filtering is on,
                // excluded categories always.
                if (forceRefresh && movie.adult || excluded.contains(movie.categoryId)) {
                    continue;
                }
                keptMovies.add(item);
            }
            ArrayList movieUrls = new ArrayList<>(CollectionUtils.sizeOrDefault(keptMovies));
            int keptCount = keptMovies.size();
            int keptIndex = 0;
            while (keptIndex < keptCount) {
                Object item = keptMovies.get(keptIndex);
                keptIndex++;
                movieUrls.add(((Movie) item).poster);
            }
            // History posters lead the list. For example, 3 history URLs and 50 movie URLs give 53
            // entries before repeats are removed.
            ArrayList allUrls = ListUtils.plus(historyUrls, movieUrls);
            ArrayList nonBlankUrls = new ArrayList<>();
            int urlCount = allUrls.size();
            int urlIndex = 0;
            while (urlIndex < urlCount) {
                Object item = allUrls.get(urlIndex);
                urlIndex++;
                if (!StringUtils.isNullOrBlank((String) item)) {
                    nonBlankUrls.add(item);
                }
            }
            // LinkedHashSet keeps the first position of each repeated URL, then take keeps the
            // first 45. For example, 53 entries with 10 repeats leave 43, and all of them are
            // kept.
            movieResult = ListUtils.take(45, ListUtils.toList(new LinkedHashSet<>(nonBlankUrls)));
        } catch (Throwable e) {
            // Any error in the movie block is kept as a Failure, which is replaced by an empty
            // list below.
            movieResult = new Failure(e);
        }
        boolean movieFailed = movieResult instanceof Failure;
        // The shared empty list stands in for a failed movie or show result. It also stays as
        // extraChannels unless the channel sequence yields something.
        List extraChannels = EmptyList.INSTANCE;
        List movieUrls = (List) (movieFailed ? extraChannels : movieResult);
        Object showResult;
        try {
            VodDatabase vod = activity.vod;
            if (vod == null) {
                Intrinsics.checkNotInitialized("vod");
                throw null;
            }
            // Favourite shows use the "s:" prefix and come before the 60 most recently modified
            // shows.
            List savedShows = vod.showsByIds(vod.favouriteIds("s:"));
            VodDatabase vod1 = activity.vod;
            if (vod1 == null) {
                Intrinsics.checkNotInitialized("vod");
                throw null;
            }
            ArrayList shows = ListUtils.plus(savedShows,
                    vod1.queryShows(new StringBuilder("ORDER BY modified DESC LIMIT ").append(60).toString(), null));
            ArrayList keptShows = new ArrayList<>();
            int showCount = shows.size();
            int showIndex = 0;
            while (showIndex < showCount) {
                Object item = shows.get(showIndex);
                showIndex++;
                // Shows get no adult check. Only the category exclusion applies.
                if (!excluded.contains(((Show) item).categoryId)) {
                    keptShows.add(item);
                }
            }
            ArrayList showUrls = new ArrayList<>(CollectionUtils.sizeOrDefault(keptShows));
            int keptCount = keptShows.size();
            int keptIndex = 0;
            while (keptIndex < keptCount) {
                Object item = keptShows.get(keptIndex);
                keptIndex++;
                showUrls.add(((Show) item).cover);
            }
            ArrayList nonBlankUrls = new ArrayList<>();
            int urlCount = showUrls.size();
            int urlIndex = 0;
            while (urlIndex < urlCount) {
                Object item = showUrls.get(urlIndex);
                urlIndex++;
                if (!StringUtils.isNullOrBlank((String) item)) {
                    nonBlankUrls.add(item);
                }
            }
            // Applies the same rule as for movies: the first 45 distinct, non-blank covers in
            // order.
            showResult = ListUtils.take(45, ListUtils.toList(new LinkedHashSet<>(nonBlankUrls)));
        } catch (Throwable e) {
            showResult = new Failure(e);
        }
        // A failed show block contributes an empty list instead of stopping the channel work
        // below.
        List showUrls = (List) (showResult instanceof Failure ? extraChannels : showResult);
        StateStore state = activity.state;
        if (state == null) {
            Intrinsics.checkNotInitialized("state");
            throw null;
        }
        ArrayList favourites = state.getFavourites();
        StateStore state1 = activity.state;
        if (state1 == null) {
            Intrinsics.checkNotInitialized("state");
            throw null;
        }
        // Favourites come before recent ids, and the LinkedHashSet keeps each id once at its first
        // position. For example, favourites [5, 9] and recent [9, 2] give [5, 9, 2].
        ArrayList channelIds = ListUtils.plus(favourites, state1.getRecent());
        Iterable uniqueIds = ListUtils.toList(new LinkedHashSet<>(channelIds));
        ArrayList knownChannels = new ArrayList<>();
        for (Number number : (Iterable<Number>) uniqueIds) {
            long channelId = number.longValue();
            ChannelDatabase cache = activity.cache;
            if (cache == null) {
                Intrinsics.checkNotInitialized("cache");
                throw null;
            }
            // An id with no channel in the cache is skipped without error.
            Channel channel = cache.findChannelById(channelId);
            if (channel != null) {
                knownChannels.add(channel);
            }
        }
        ArrayList allowedChannels = new ArrayList<>();
        int channelCount = knownChannels.size();
        int channelIndex = 0;
        while (channelIndex < channelCount) {
            Object item = knownChannels.get(channelIndex);
            channelIndex++;
            // This first exclusion pass applies only to favourite and recent channels. The extra
            // channels go through ChannelFilterAction instead.
            if (!excluded.contains(((Channel) item).categoryId)) {
                allowedChannels.add(item);
            }
        }
        ChannelDatabase cache = activity.cache;
        if (cache == null) {
            Intrinsics.checkNotInitialized("cache");
            throw null;
        }
        List allChannels = cache.getCategories();
        allChannels.getClass();
        // The sequence is lazy, so filtering, mapping and the filterNot step stop as soon as 40
        // items have been taken.
        Sequence sequence = CollectionsKt.asSequence(allChannels);
        // ChannelFilterAction receives the same excluded set and forceRefresh flag used for
        // movies.
        ChannelFilterAction channelFilter = new ChannelFilterAction(activity, excluded, forceRefresh);
        Sequence filtered = SequencesKt.filter(sequence, channelFilter);
        PlayerActionHandler mapper = new PlayerActionHandler(activity, 29);
        Sequence mapped = SequencesKt.map(filtered, mapper);
        FieldComparator predicate = new FieldComparator(9);
        Sequence filtered1 = SequencesKt.filterNot(mapped, predicate);
        // At most 40 further channels from the whole cache.
        Iterator iterator = SequencesKt.take(filtered1, 40).iterator();
        // Avoids building an ArrayList for zero or one item. With none, the empty list stays. With
        // one, a single-element list is used.
        if (iterator.hasNext()) {
            Object first = iterator.next();
            if (!iterator.hasNext()) {
                extraChannels = Intrinsics.listOf(first);
            } else {
                ArrayList collected = new ArrayList<>();
                extraChannels = collected;
                collected.add(first);
                while (iterator.hasNext()) {
                    collected.add(iterator.next());
                }
            }
        }
        // Favourite and recent channels come first, so their icons take the 30 places ahead of the
        // extra channels.
        ArrayList candidates = ListUtils.plus(allowedChannels, extraChannels);
        ArrayList playable = new ArrayList<>();
        int candidateCount = candidates.size();
        int candidateIndex = 0;
        while (candidateIndex < candidateCount) {
            Object item = candidates.get(candidateIndex);
            candidateIndex++;
            Channel channel = (Channel) item;
            // Separator rows, blank logo URLs and excluded categories are dropped from both
            // favourite/recent and extra channels.
            if (!channel.isSeparator && !StringUtils.isNullOrBlank(channel.icon) && !excluded.contains(channel.categoryId)) {
                playable.add(item);
            }
        }
        // Sized to the playable count, so adding one icon per channel does not need to grow the
        // list.
        ArrayList channelUrls = new ArrayList<>(CollectionUtils.sizeOrDefault(playable));
        int playableCount = playable.size();
        while (index < playableCount) {
            Object item = playable.get(index);
            index++;
            channelUrls.add(((Channel) item).icon);
        }
        // Keeps distinct icons in order, capped at 30. For example, 12 favourite icons and 40
        // extras with 5 repeats give 47 distinct icons, and only the first 30 are kept.
        List urls = ListUtils.take(30, ListUtils.toList(new LinkedHashSet<>(channelUrls)));
        // All three lists travel in one TaskRunner2 posted to mainHandler, so the activity
        // receives them together.
        activity.mainHandler.post(new TaskRunner2(activity, urls, movieUrls, showUrls, 6));
    }
}
