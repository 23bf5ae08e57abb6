/*
 * When run, loads the items for one browse category and posts the list back through the owning
 * VodBrowser's handler. The browser's isSeries flag picks show or movie queries. The special ids
 * __continue, __fav, __recent and __all get dedicated lookups, and any other id goes to the
 * per-category query together with the browser's pendingRequest. Results are converted to VodItem
 * by the browser's own converters and handed, with requestId, to an ActionTask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListLoader implements Runnable {
    public final VodBrowser context;
    public final CategoryItem request;
    /**
     * When true, movies whose adult flag is set are dropped; series results ignore it.
     */
    public final boolean skipHidden;
    /**
     * Carried unchanged into the posted ActionTask together with the result list.
     */
    public final int requestId;
    public ChannelListLoader(VodBrowser context, CategoryItem request, boolean skipHidden, int requestId) {
        this.context = context;
        this.request = request;
        this.skipHidden = skipHidden;
        this.requestId = requestId;
    }
    @Override
    public final void run() {
        VodBrowser owner = this.context;
        List<VodItem> result;
        if (owner.isSeries) {
            VodDatabase repository = owner.repository;
            String categoryId = this.request.id;
            // Switches on the id's hash, then confirms the match with equals. Both a hash
            // collision with different text and every id outside the special ones fall back to
            // seriesQuery filtered by that id.
            switch (categoryId.hashCode()) {
                case -1965598585: {
                    if (categoryId.equals("__continue")) {
                        // For series, __continue returns the browser's loadFavorites list as is,
                        // with no conversion.
                        result = owner.loadFavorites();
                        break;
                    }
                    List<Show> regular = VodDatabase.seriesQuery(repository, categoryId, owner.pendingRequest);
                    // Presized from CollectionUtils.sizeOrDefault of the source; each Show is then
                    // converted with fromSeries in query order.
                    result = new ArrayList<>(CollectionUtils.sizeOrDefault(regular));
                    for (Show s : regular) {
                        result.add(VodBrowser.fromSeries(s));
                    }
                    break;
                }
                case -163190213: {
                    if (categoryId.equals("__recent")) {
                        List<String> sortLabels = VodDatabase.SORT_LABELS;
                        // getClass serves only as a null check on the repository before the raw
                        // query.
                        repository.getClass();
                        // Recent series are the 200 most recently modified shows, passing the
                        // ordering clause directly and null as the second argument.
                        List<Show> recent = repository.queryShows("ORDER BY modified DESC LIMIT 200", null);
                        result = new ArrayList<>(CollectionUtils.sizeOrDefault(recent));
                        for (Show s : recent) {
                            result.add(VodBrowser.fromSeries(s));
                        }
                        break;
                    }
                    List<Show> regular = VodDatabase.seriesQuery(repository, categoryId, owner.pendingRequest);
                    result = new ArrayList<>(CollectionUtils.sizeOrDefault(regular));
                    for (Show s : regular) {
                        result.add(VodBrowser.fromSeries(s));
                    }
                    break;
                }
                case 90661313: {
                    if (categoryId.equals("__all")) {
                        // __all is queried with a null category id rather than the literal id.
                        List<Show> all = VodDatabase.seriesQuery(repository, null, owner.pendingRequest);
                        result = new ArrayList<>(CollectionUtils.sizeOrDefault(all));
                        for (Show s : all) {
                            result.add(VodBrowser.fromSeries(s));
                        }
                        break;
                    }
                    List<Show> regular = VodDatabase.seriesQuery(repository, categoryId, owner.pendingRequest);
                    result = new ArrayList<>(CollectionUtils.sizeOrDefault(regular));
                    for (Show s : regular) {
                        result.add(VodBrowser.fromSeries(s));
                    }
                    break;
                }
                case 90665787: {
                    if (categoryId.equals("__fav")) {
                        // Favourite series are the ids returned by favouriteIds for "s:", resolved
                        // through showsByIds.
                        Iterable<Show> shows = repository.showsByIds(repository.favouriteIds("s:"));
                        result = new ArrayList<>(CollectionUtils.sizeOrDefault(shows));
                        for (Show s : shows) {
                            result.add(VodBrowser.fromSeries(s));
                        }
                        break;
                    }
                    List<Show> regular = VodDatabase.seriesQuery(repository, categoryId, owner.pendingRequest);
                    result = new ArrayList<>(CollectionUtils.sizeOrDefault(regular));
                    for (Show s : regular) {
                        result.add(VodBrowser.fromSeries(s));
                    }
                    break;
                }
                default: {
                    List<Show> regular = VodDatabase.seriesQuery(repository, categoryId, owner.pendingRequest);
                    result = new ArrayList<>(CollectionUtils.sizeOrDefault(regular));
                    for (Show s : regular) {
                        result.add(VodBrowser.fromSeries(s));
                    }
                    break;
                }
            }
        } else {
            VodDatabase repository = owner.repository;
            String categoryId = this.request.id;
            // movies stays null only for __continue, which sends that case to loadFavorites below
            // and skips the adult filter.
            Iterable<Movie> movies = null;
            switch (categoryId) {
                case "__continue":
                    break;
                case "__fav":
                    movies = repository.moviesByIds(repository.favouriteIds("m:"));
                    break;
                case "__recent": {
                    List<String> sortLabels = VodDatabase.SORT_LABELS;
                    repository.getClass();
                    // Recent movies are ordered by added rather than modified, and are likewise
                    // capped at 200.
                    movies = repository.queryMovies("ORDER BY added DESC LIMIT 200", null);
                    break;
                }
                case "__all":
                    movies = VodDatabase.moviesQuery(repository, null, owner.pendingRequest);
                    break;
                default:
                    movies = VodDatabase.moviesQuery(repository, categoryId, owner.pendingRequest);
                    break;
            }
            if (movies != null) {
                List<Movie> filtered = new ArrayList<>();
                for (Movie mm : movies) {
                    // Keeps a movie when filtering is off or the movie is not adult. For example,
                    // skipHidden true with adult true drops it.
                    if (!this.skipHidden || !mm.adult) {
                        filtered.add(mm);
                    }
                }
                result = new ArrayList<>(CollectionUtils.sizeOrDefault(filtered));
                for (Movie m : filtered) {
                    result.add(owner.vodEntry(m));
                }
            } else {
                result = owner.loadFavorites();
            }
        }
        // The list and request id go into an ActionTask with selector 7, posted to the browser's
        // handler, so the result is consumed on that handler's thread rather than here.
        List<VodItem> finalResult = result;
        final int reqId = this.requestId;
        final VodBrowser browser = this.context;
        browser.handler.post(new ActionTask(reqId, browser, finalResult, 7));
    }
}
