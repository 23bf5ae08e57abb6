/*
 * Runs the on-demand movie and series browser: a category list, a five-column poster grid, and a
 * details pane with action buttons, language buttons, a season label and an episode list.
 * Category, grid and detail loads go to a single-thread executor, so they run one at a time in the
 * order they were queued. Delayed steps are posted through a handler bound to the main looper.
 * openGrid or openItem show the screen and queue the category load, selectCategory fills the grid,
 * showDetails fills the details pane, and handleBack undoes these levels one per call. Grid items,
 * the selected category and item, and the episode and season lists are plain fields shared by all
 * of these steps.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.collections.EmptyList;

public final class VodBrowser {
    public final MainActivity activity;
    public final VodDatabase repository;
    public final ImageCache imageLoader;
    public final PlaybackLauncher host;
    /**
     * Bound to the main looper, so tasks posted here run on the UI thread; handleBack uses it for
     * its delayed refocus and openItem for the deferred details.
     */
    public final Handler handler;
    /**
     * One worker thread: the loads queued by openGrid, openItem, selectCategory and showDetails
     * run strictly one after another.
     */
    public final ExecutorService executor;

    public final View screenView;
    public final TextView titleView;
    public final TextView focusedTitleView;
    public final RecyclerView categoriesList;
    public final RecyclerView gridList;
    public final View detailsView;
    public final ImageView backdropImage;
    public final ImageView posterImage;
    public final TextView detailTitle;
    public final TextView detailMeta;
    public final TextView detailPlot;
    public final TextView detailCast;
    public final LinearLayout actionButtons;
    public final LinearLayout languageButtons;
    public final TextView seasonLabel;
    public final RecyclerView episodeList;

    /**
     * Rows of the category list; selectCategory reads them with a bounds-tolerant lookup, so an
     * index past the end does nothing.
     */
    public List categories = EmptyList.INSTANCE;
    /**
     * setGridItems replaces this list and notifies the grid adapter in the same step.
     */
    public List gridItems = EmptyList.INSTANCE;

    /**
     * Position of the category whose items are loaded, or -1 for none. selectCategory ignores a
     * repeat of the same position, so resetting this to -1 (handleBack, openGrid, openItem) makes
     * the next selection reload.
     */
    public int selectedCategory = -1;
    public VodItem selectedItem;
    public boolean isSeries;
    /**
     * Incremented on every selection selectCategory accepts, locked ones included; unlocked
     * selections pass the new value to ChannelListLoader with their request.
     */
    public int loadGeneration;
    /**
     * Grid position that handleBack restores through a RecyclerTask posted 300 ms after the
     * details pane closes.
     */
    public int savedPosition;
    /**
     * showDetails replaces this with an empty stack each time it opens an item.
     */
    public NavStack navigationStack = new NavStack();
    public int pendingCategory = -1;
    public int pendingRequest;

    /**
     * All episodes of the open series across every season. showDetails clears it, refreshEpisodes
     * filters it by season into seasonEpisodes, and showSeriesActions indexes into it to pick the
     * resume target.
     */
    public List episodes = EmptyList.INSTANCE;
    /**
     * Season numbers, not indices, in display order; moveSeason steps through them and
     * refreshEpisodes shows the position within them.
     */
    public List seasons = EmptyList.INSTANCE;
    public List seasonEpisodes = EmptyList.INSTANCE;
    /**
     * Season number currently shown, compared with Episode.season; it is looked up in seasons by
     * value.
     */
    public int selectedSeason;

    public final CategoryAdapter categoryAdapter;
    public final PosterAdapter gridAdapter;
    /**
     * The episode list reuses CategoryAdapter; refreshEpisodes fills it with EpisodeRow items.
     */
    public final CategoryAdapter episodeAdapter;

    public final FocusTask gridFocusTask;

    public VodBrowser(MainActivity activity, VodDatabase repository, ImageCache imageLoader, PlaybackLauncher host) {
        // Each getClass() call is a null check: a null repository or image loader throws
        // NullPointerException here, before any view is touched.
        repository.getClass();
        imageLoader.getClass();
        this.activity = activity;
        this.repository = repository;
        this.imageLoader = imageLoader;
        this.host = host;
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();


        // Each view is looked up once. The getClass() after each lookup throws if the layout lacks
        // that id, and the cast fails with ClassCastException if the widget has a different type.
        View vodScreen = activity.findViewById(R.id.vod_screen);
        vodScreen.getClass();
        this.screenView = vodScreen;
        View vodTitle = activity.findViewById(R.id.vod_title);
        vodTitle.getClass();
        this.titleView = (TextView) vodTitle;
        View vodFocused = activity.findViewById(R.id.vod_focused);
        vodFocused.getClass();
        this.focusedTitleView = (TextView) vodFocused;
        View vodContent = activity.findViewById(R.id.vod_categories);
        vodContent.getClass();
        this.categoriesList = (RecyclerView) vodContent;
        View vodGrid = activity.findViewById(R.id.vod_grid);
        vodGrid.getClass();
        this.gridList = (RecyclerView) vodGrid;
        View vodDetails = activity.findViewById(R.id.vod_details);
        vodDetails.getClass();
        this.detailsView = vodDetails;
        View vodBackdrop = activity.findViewById(R.id.vod_d_backdrop);
        vodBackdrop.getClass();
        this.backdropImage = (ImageView) vodBackdrop;
        View vodPoster = activity.findViewById(R.id.vod_d_poster);
        vodPoster.getClass();
        this.posterImage = (ImageView) vodPoster;
        View vodDetailTitle = activity.findViewById(R.id.vod_d_title);
        vodDetailTitle.getClass();
        this.detailTitle = (TextView) vodDetailTitle;
        View vodMeta = activity.findViewById(R.id.vod_d_meta);
        vodMeta.getClass();
        this.detailMeta = (TextView) vodMeta;
        View vodPlot = activity.findViewById(R.id.vod_d_plot);
        vodPlot.getClass();
        this.detailPlot = (TextView) vodPlot;
        View vodCast = activity.findViewById(R.id.vod_d_cast);
        vodCast.getClass();
        this.detailCast = (TextView) vodCast;
        View vodButtons = activity.findViewById(R.id.vod_d_buttons);
        vodButtons.getClass();
        this.actionButtons = (LinearLayout) vodButtons;
        View vodLangButtons = activity.findViewById(R.id.vod_d_lang);
        vodLangButtons.getClass();
        this.languageButtons = (LinearLayout) vodLangButtons;
        View vodSeasonLabel = activity.findViewById(R.id.vod_d_season);
        vodSeasonLabel.getClass();
        this.seasonLabel = (TextView) vodSeasonLabel;
        View vodEpisodes = activity.findViewById(R.id.vod_d_episodes);
        vodEpisodes.getClass();
        this.episodeList = (RecyclerView) vodEpisodes;

        // Both callbacks route back into this browser and are told apart by the codes 0 and 1.
        CategoryAdapter categoryAdapter = new CategoryAdapter(
                new BrowserCallback(this, 0),
                new BrowserCallback(this, 1),
                false
        );
        this.categoryAdapter = categoryAdapter;

        this.gridFocusTask = new FocusTask(this, 0);
        this.gridAdapter = new PosterAdapter(this);

        // The episode list gets a fixed StaticCallback first; its second callback routes into this
        // browser with code 2.
        CategoryAdapter episodeAdapter = new CategoryAdapter(
                new StaticCallback(11),
                new BrowserCallback(this, 2),
                false
        );
        this.episodeAdapter = episodeAdapter;


        this.categoriesList.setLayoutManager(new LinearLayoutManager(activity));
        this.categoriesList.setAdapter(categoryAdapter);
        // A null item animator turns off RecyclerView's default add, remove and change animations;
        // the grid and the episode list below do the same.
        this.categoriesList.setItemAnimator(null);
        // Five 162 dp posters (150 dp plus margins) fill the grid beside the category list.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
        this.gridList.setLayoutManager(gridLayoutManager);
        this.gridList.setAdapter(gridAdapter);
        this.gridList.setItemAnimator(null);
        this.episodeList.setLayoutManager(new LinearLayoutManager(activity));
        this.episodeList.setAdapter(episodeAdapter);
        this.episodeList.setItemAnimator(null);
        // The episode list also gets a scroll listener, and the season label a key listener, both
        // bound to this browser.
        ScrollListener scrollListener = new ScrollListener(this);
        this.episodeList.addOnScrollListener(scrollListener);
        this.seasonLabel.setOnKeyListener(new KeyListener(this, 0));
    }

    // Watched share in per-mille, or -1 when unknown or under one minute.
    public static int progressPercent(Progress record) {
        // Example: 30 min watched of 60 min gives 1,800,000 × 1000 / 3,600,000 = 500. The product
        // is taken in long arithmetic before the divide, so the result is truncated, not rounded.
        // A null record or a zero duration also gives -1, and callers treat values above 990 as
        // finished.
        if (record != null && record.durationMs > 0 && record.positionMs >= 60_000) {
            return (int) (record.positionMs * 1000 / record.durationMs);
        }

        return -1;
    }

    /**
     * Returns a star and one decimal only for a positive numeric value; for example "7.8" gives "★
     * 7.8". Text that fails the numeric check or parsing, zero and negative ratings all give an
     * empty string. A null value throws at getClass(). String.format uses the default locale, so
     * the decimal separator follows it.
     */
    public static String formatRating(String value) {

        Object obj;
        value.getClass();

        try {
            obj = NumericText.isNumeric(value) ? Double.parseDouble(value) : null;
        } catch (NumberFormatException unused) {
            obj = null;
        }

        if (obj != null) {
            Double d = null;
            if (((Number) obj).doubleValue() > 0.0d)
                d = (Double) obj;

            if (d != null) {
                return String.format("★ %.1f", Arrays.copyOf(new Object[]{Double.valueOf(d.doubleValue())}, 1));
            }
        }

        return "";
    }

    /**
     * Series keys are "s:" plus the series id. No progress (-1) and no movie are attached, and the
     * rating goes through formatRating.
     */
    public static VodItem fromSeries(Show channelRow) {
        return new VodItem("s:" + channelRow.seriesId, channelRow.name, channelRow.cover, formatRating(channelRow.rating), -1, null, channelRow);
    }

    /**
     * Backs out one level per call: from the details pane to the grid, from a focused grid to the
     * category list, and from the category list out of the browser.
     */
    public final void handleBack() {
        if (this.detailsView.getVisibility() == View.VISIBLE) {
            setDetailsVisible(false);
            this.selectedItem = null;

            final int position = this.savedPosition;

            // Clearing selectedCategory makes selectCategory reload instead of skipping an
            // unchanged position. The adapter's selected row is used, or the first row if it has
            // none.
            this.selectedCategory = -1;

            int catPos = this.categoryAdapter.selectedPosition;
            selectCategory(catPos >= 0? catPos : 0);

            // The refocus on the saved grid position waits 300 ms because the category reload
            // started above finishes asynchronously.
            this.handler.postDelayed(new RecyclerTask(this, position, 1), 300L);
            return;
        }

        // With the details pane closed and focus in the grid, Back only moves focus to the
        // selected category row (row 0 if none) and keeps the screen open.
        if (this.gridList.hasFocus()) {

            int catPosition = this.categoryAdapter.selectedPosition;
            scrollAndFocus(this.categoriesList, catPosition >= 0 ? catPosition : 0);
            return;

        }

        // Otherwise the browser itself closes and the activity is told that VOD is no longer
        // active.
        View screen = this.screenView;

        if (screen.getVisibility() == View.VISIBLE) {
            screen.setVisibility(View.GONE);
            setDetailsVisible(false);

            MainActivity activity1 = ((MainActivity) this.host.target);

            activity1.setVodActive(false);

            // The flag is cleared before playing, so live playback resumes once for each time the
            // flag is set. Nothing plays if no last channel is known.
            if (activity1.resumeLiveAfterVod) {
                activity1.resumeLiveAfterVod = false;
                Channel lastChannel = activity1.lastChannel;
                if (lastChannel != null) {
                    activity1.playChannel(lastChannel);
                }
            }
        }

    }

    /**
     * Steps through seasons by delta, bounded to the ends of the list. Example: seasons [1, 2, 4],
     * selectedSeason 2 and delta +1 give index 2, so season 4 is selected and the episodes
     * refresh; another +1 stays at index 2 and nothing refreshes. An empty season list does
     * nothing.
     */
    public final void moveSeason(int delta) {
        if (!this.seasons.isEmpty()) {
            // indexOf compares the boxed season number by value; a season not in the list gives -1
            // before the delta is added.
            int index = seasons.indexOf(this.selectedSeason);
            int clamped = AppUtils.clamp(index + delta, 0, this.seasons.size() - 1);

            if (((Number) this.seasons.get(clamped)).intValue() != this.selectedSeason) {
                this.selectedSeason = ((Number) this.seasons.get(clamped)).intValue();
                refreshEpisodes();
            }
        }
    }

    /**
     * Turns the records from continueWatching(40) into grid items for the current mode. Movie
     * records (key "m:") are used in movie mode and episode records (key "e:") in series mode,
     * each looked up in the database. Records of the other mode and rows no longer found are
     * dropped.
     */
    public final ArrayList loadFavorites() {
        List sortLabels = VodDatabase.SORT_LABELS;

        List continueWatching = repository.continueWatching(40);

        ArrayList vodItems = new ArrayList();

        ListIterator iterator = continueWatching.listIterator(0);
        while (iterator.hasNext()) {
            Progress r = (Progress) iterator.next();
            if (!this.isSeries) {

                // The text after "m:" is parsed as a long before querying by stream_id, so a
                // non-numeric id throws NumberFormatException.
                if (r.key.startsWith("m:")) {
                    Movie movie = (Movie) ListUtils.firstOrNull(
                            repository.queryMovies("WHERE stream_id = ?", new String[] {String.valueOf(Long.parseLong(r.key.substring(2)))}));
                    if (movie != null) {
                        VodItem entry = vodEntry(movie);
                        if (entry != null) {
                            vodItems.add(entry);
                        }
                    }
                }

            } else if (this.isSeries && r.key.startsWith("e:")) {
                // An episode record maps to its parent show through seriesId, so several watched
                // episodes of one show each produce the same "s:" entry.
                Show series = (Show) ListUtils.firstOrNull(
                        repository.queryShows("WHERE series_id = ?", new String[] {String.valueOf(r.seriesId)}));
                if (series != null) {
                    VodItem entry = fromSeries(series);
                    if (entry != null)  {
                        vodItems.add(entry);
                    }
                }
            }

        }

        // Duplicates are removed by VodItem key, keeping the first occurrence, so the order from
        // continueWatching survives and each show appears once.
        HashSet uniqueIds = new HashSet();
        ArrayList uniqueItems = new ArrayList();

        for (Object item : vodItems) {
            if (uniqueIds.add(((VodItem) item).key)) {
                uniqueItems.add(item);
            }
        }

        return uniqueItems;
    }

    /**
     * The label shows the current state: a filled heart with the remove text when the key is
     * already a favourite, and an outline heart with the add text otherwise. The action is
     * UiActions code 8 for the same item. The label is fixed when built, so the buttons must be
     * rebuilt to show a change.
     */
    public final MenuItem favoriteOption(VodItem item) {
        String addText;
        String prefix;
        if (this.repository.isFavourite(item.key)) {
            prefix = "♥  ";
            addText = getStringRes(new Object[0], R.string.fav_remove);
        } else {
            prefix = "♡  ";
            addText = getStringRes(new Object[0], R.string.fav_add);
        }


        String newItem = prefix + addText;
        return new MenuItem(newItem, new UiActions(this, item, 8));
    }

    /**
     * Scrolls first, then posts the ActionTask so that it runs on a later pass of the UI queue,
     * after the scroll request.
     */
    public final void scrollAndFocus(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);

        recycler.post(new ActionTask(this, recycler, position, 8));
    }

    /**
     * True while either the browser screen or the details pane is visible; one of them is enough.
     */
    public final boolean isShowingDetails() {
        View screen = this.screenView;
        return screen.getVisibility() == View.VISIBLE || this.detailsView.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the subtitle and audio buttons. Both share one Consumer2 for the item and are told
     * apart by the supplier codes 0 and 1. The subtitle label shows the "off" text when no movie
     * subtitle language is set.
     */
    public final List languageOptions(VodItem item) {
        Consumer2 onAvailable = new Consumer2(item, this, 3);
        MainActivity activity = (MainActivity) this.host.target;

        StateStore state = activity.state;
        // state is a late-initialised activity property, so reading it before the activity sets it
        // throws instead of returning null.
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
            throw null;
        }
        String subText = StringUtils.isNullOrBlank(state.getMovieSubLang()) ?
                activity.formatString(new Object[0], R.string.set_off) :
                activity.subtitleLabel();
        MenuItem[] options = new MenuItem[2];
        options[0] = new MenuItem("💬  " + getStringRes(new Object[]{subText}, R.string.cc_sub_btn),
                new SettingsOptionsSupplier(this, onAvailable, 0));
        options[1] = new MenuItem("🔊  " + getStringRes(new Object[]{activity.audioLabel()}, R.string.au_btn),
                new SettingsOptionsSupplier(this, onAvailable, 1));
        return Lists.listOf(options);
    }

    /**
     * Ignores a position outside categories, the "__sort" row and the category already selected.
     * Any other row becomes selected and gets a fresh loadGeneration, even when it is locked.
     */
    public final void selectCategory(int position) {
        CategoryItem category = (CategoryItem) ListUtils.getOrNull(position, this.categories);

        if (category != null) {
            if (!Intrinsics.areEqual(category.id, "__sort") && position != this.selectedCategory) {
                this.selectedCategory = position;

                int requestGeneration = ++this.loadGeneration;

                // A locked category never starts a load: the grid is emptied and the title shows
                // the lock message.
                if (category.locked) {
                    setGridItems((List) EmptyList.INSTANCE,
                            "🔒  " + getStringRes(new Object[0], R.string.hub_locked));
                    return;
                } else {
                    // Otherwise the title shows the loading text, and the load is queued with the
                    // current parental lock state and this request's generation.
                    this.focusedTitleView.setText(getStringRes(new Object[0], R.string.loading));
                    ParentalControl parentalControl = ((MainActivity) this.host.target).parental;
                    if (parentalControl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parental");
                        throw null;
                    }
                    this.executor.execute(new ChannelListLoader(this, category, parentalControl.isLocked(), requestGeneration));
                }
            }
        }
    }

    /**
     * Movie keys are "m:" plus the stream id, the same key used to fetch stored progress; that
     * progress becomes the per-mille value, or -1 when there is none. repository.progressFor is
     * called on the calling thread.
     */
    public final VodItem vodEntry(Movie movie) {
        Progress progress = this.repository.progressFor("m:" + movie.streamId);
        return new VodItem("m:" + movie.streamId, movie.name, movie.poster,
                formatRating(movie.rating),
                progressPercent(progress), movie, null);
    }

    /**
     * Shows the browser with the details pane hidden and clears selectedCategory so the first
     * selection reloads. The category load is queued with type "series" or "vod"; the movies flag
     * only chooses the last MainTask argument.
     */
    public final void openGrid(boolean series, boolean movies) {
        int index;

        this.isSeries = series;
        View screen = this.screenView;
        screen.setVisibility(View.VISIBLE);
        screen.bringToFront();
        setDetailsVisible(false);
        this.selectedCategory = -1;
        if (movies) {
            index = 2;
        } else {
            index = 5;
        }
        String type = this.isSeries ? "series" : "vod";
        this.executor.execute(new MainTask(this, type, null, index));

    }

    /**
     * Resets the per-item state (navigation stack, episodes) and clears both images so the
     * previous item's art is not left showing while the new poster loads. It then fills the text
     * and buttons and queues the full load.
     */
    public final void showDetails(VodItem item) {
        this.selectedItem = item;
        this.navigationStack = new NavStack();
        this.episodes = EmptyList.INSTANCE;
        setDetailsVisible(true);
        this.detailsView.bringToFront();
        this.backdropImage.setImageDrawable(null);
        this.posterImage.setImageDrawable(null);
        String poster = item.poster;
        Movie movie = item.movie;
        this.imageLoader.load(poster, this.posterImage, new ConstantSupplier(15));
        this.detailTitle.setText(item.title);

        Show series = item.series;
        String plot;
        // Plot, genre and year come only from a series; for a movie they stay empty, so a movie's
        // meta line holds at most its rating.
        if (series == null || (plot = series.plot) == null) {
            plot = "";
        }
        this.detailPlot.setText(plot);
        this.detailCast.setText("");

        String genre;
        if (series == null || StringUtils.isNullOrBlank(genre = series.genre)) {
            genre = null;
        }

        String releaseDate;
        if (series == null || (releaseDate = series.year) == null || StringUtils.isNullOrBlank(releaseDate)) {
            releaseDate = null;
        }

        String rating = item.rating;
        // Blank parts are dropped before joining; for example, genre "Drama" with no year and
        // rating "★ 7.8" gives "Drama   ·   ★ 7.8".
        List items = Lists.listOfNotNull(new String[]{
                genre,
                releaseDate,
                StringUtils.isNullOrBlank(rating) ? null : rating
        });

        String joinedItems = ListUtils.joinToString(items, "   ·   ", null, null, 62);

        this.detailMeta.setText(joinedItems);
        this.seasonLabel.setVisibility(View.GONE);
        int hintId;
        if (movie != null) {
            hintId = R.string.l_movie_hints;
        } else {
            hintId = R.string.l_series_hints;
        }
        ((TextView) this.activity.findViewById(R.id.vod_d_hint)).setText(getStringRes(new Object[0], hintId));
        this.episodeList.setVisibility(View.GONE);

        // Movies get their buttons and then a queued load. For a series the season label shows the
        // loading text, and showSeriesActions runs while episodes is still empty, so at first only
        // the favourite and language buttons appear.
        if (movie != null) {
            showMovieActions(item);
            this.executor.execute(new LoadRunnable(this, movie, item, 16));
        } else {
            showSeriesActions(item);
            this.seasonLabel.setVisibility(View.VISIBLE);
            this.seasonLabel.setText(getStringRes(new Object[0], R.string.loading_episodes));
            // An item with neither a movie nor a series fails here with NullPointerException.
            series.getClass();
            this.executor.execute(new LoadRunnable(this, series, item, 17));
        }

        // getChildAt returns null for an empty button row, in which case no focus is requested.
        View firstButton = this.actionButtons.getChildAt(0);
        if (firstButton != null) {
            firstButton.requestFocus();
        }

    }

    /**
     * Opens the browser straight onto one item. It queues the category load, builds the VodItem
     * (the movie wins when both are given) and shows the details 50 ms later through the handler.
     */
    public final void openItem(Movie movie, Show series) {
        this.isSeries = series != null;
        this.screenView.setVisibility(View.VISIBLE);
        this.selectedCategory = -1;
        String type = this.isSeries ? "series" : "vod";
        this.executor.execute(new MainTask(this, type, null, 5));
        VodItem entry = movie != null ? vodEntry(movie) : fromSeries(series);

        DeferredTask task = new DeferredTask(this, entry, 9);

        this.handler.postDelayed(task, 50L);
    }

    /**
     * Filters episodes down to selectedSeason, updates the season label and rebuilds every episode
     * row. Nothing is cached, so all of this reruns after each season change.
     */
    public final void refreshEpisodes() {
        List leftList = this.episodes;

        List result = new ArrayList();
        for (Object element : leftList) {
            Episode e = (Episode) element;
            if (e.season == this.selectedSeason) {
                result.add(element);
            }
        }

        this.seasonEpisodes = result;

        int value = this.selectedSeason;

        String label;
        // With more than one season the label gets arrows and a position: seasons [1, 2, 4] with
        // season 4 selected pass (4, 3, 3) to season_of. A single season uses season_n with just
        // its number.
        if (this.seasons.size() > 1) {
            String series = getStringRes((Object[]) new Object[] { value,
                    this.seasons.indexOf(Integer.valueOf(this.selectedSeason)) + 1,
                    this.seasons.size() },
                    R.string.season_of
            );
            series = "◀  " + series + "  ▶";
            label = series;
        } else {
            String str = getStringRes((Object[]) new Object[] {value}, R.string.season_n);
            label = str;
        }
        this.seasonLabel.setText(label);
        this.episodeList.setVisibility(View.VISIBLE);
        Iterable episodes = (Iterable) this.seasonEpisodes;
        Collection epItems = new ArrayList(CollectionUtils.sizeOrDefault((Iterable) episodes));

        for (Iterator iterator = episodes.iterator(); iterator.hasNext(); ) {
            Episode episode = (Episode) iterator.next();
            int episodeNumber = episode.number;
            Progress progress = this.repository.progressFor("e:" + episode.id);
            String seenText = "";
            if (progress != null) {
                long progressMs = progress.positionMs;
                int percent = progressPercent(progress);
                // An episode counts as watched above 990 per-mille or within the last 300,000 ms
                // (5 min) of its duration. Example: a 45 min episode stopped at 41 min has
                // 2,460,000 ≥ 2,700,000 − 300,000, so it is watched. Otherwise a stop point of at
                // least one minute shows as a resume time, and anything shorter shows nothing.
                if (percent > 990 || (progress.durationMs > 0 && progressMs >= progress.durationMs - 300_000)) {
                    seenText = "   ✓ " + getStringRes(new Object[0], R.string.watched);
                } else if (progressMs >= 60_000) {
                    seenText = "   ▶ " + getStringRes(new Object[]{TypefaceLoader.formatDuration(progressMs)}, R.string.stopped_at);
                }

            }

            String meta = "";

            // durationSecs holds seconds; × 1000 / 60000 gives whole minutes, truncated. Example:
            // 4,530 s gives 75 min, shown as "1 h 15 min", and 2,520 s gives "42 min". A zero or
            // negative duration adds no duration text.
            long episodeDurationMs = episode.durationSecs;
            if (episodeDurationMs > 0) {
                long totalMinutes = episodeDurationMs * 1000 / 60000;

                StringBuilder durationBuilder;
                if (totalMinutes >= 60L) {
                    long hours = totalMinutes / 60;
                    long minutes = totalMinutes % 60;

                    durationBuilder = new StringBuilder();
                    durationBuilder.append(hours).append(" h ").append(minutes).append(" min");
                } else {
                    durationBuilder = new StringBuilder();

                    durationBuilder.append(totalMinutes).append(" min");
                }

                meta = "   ·   " + durationBuilder.toString();
            }

            String title = episode.title;
            // A blank title falls back to the episode_n string with the episode number.
            title = (StringUtils.isNullOrBlank(title)) ? getStringRes(new Object[]{episodeNumber}, R.string.episode_n): title;


            // Example row: "E3   Pilot   ·   42 min" followed by the watched or stopped suffix;
            // the other EpisodeRow fields are null or false.
            String rowTitle = "E" + episodeNumber + "   " + title + meta + seenText;
            epItems.add(new EpisodeRow(rowTitle, null, null, false));
        }
        this.episodeAdapter.setItems((List) epItems);

    }

    /**
     * Does nothing for a non-movie item. With progress between 0 and 990 per-mille (at least one
     * minute watched and not finished) it offers resume from the stored position plus play from
     * start; otherwise it offers a single play button. The favourite button is added last, and the
     * language row is rebuilt as well.
     */
    public final void showMovieActions(VodItem item) {
        Movie movie = item.movie;
        if (movie != null) {
            Progress record = this.repository.progressFor(item.key);
            ArrayList list = new ArrayList();

            int percent;
            if (record != null) {
                percent = progressPercent(record);
            } else {
                percent = -1;
            }

            // 990 per-mille still offers resume, while 991 and above fall through to a plain play,
            // matching the finished threshold used for episodes.
            if (record != null && percent >= 0 && percent < 991) {
                String time = TypefaceLoader.formatDuration(record.positionMs);
                list.add(new MenuItem("▶  " + getStringRes(new Object[] { time }, R.string.resume_from),
                        new DeferredAction(this, movie, record, 4)));

                list.add(new MenuItem("↺  " + getStringRes(new Object[0], R.string.play_from_start),
                        new DeferredAction2(this, movie, 0)));
            } else {

                String option = ("▶  " + getStringRes(new Object[0], R.string.play));

                list.add(new MenuItem(option, new DeferredAction2(this, movie, 1)));
            }
            list.add(favoriteOption(item));

            fillButtons(this.actionButtons, list);
            fillButtons(this.languageButtons, languageOptions(item));
        }
    }

    /**
     * Chooses one play button for the series: the episode progress updated most recently decides
     * whether to resume that episode or move on to the next. With no episodes loaded, only the
     * favourite button is built.
     */
    public final void showSeriesActions(VodItem item) {
        Show series = item.series;
        if (series != null) {
            ArrayList buttons = new ArrayList();
            if (!this.episodes.isEmpty()) {

                List episodeProgress = (List) this.episodes;
                // Pairs each episode's index in episodes (counted across all seasons) with its
                // stored progress, or null when there is none.
                Object newList = new ArrayList(CollectionUtils.sizeOrDefault((Iterable) episodeProgress));

                int i = 0;

                for (Iterator iterator = episodeProgress.iterator(); iterator.hasNext(); i++) {
                    Object episode = iterator.next();

                    if (i < 0) {
                        Lists.throwIndexOverflow();
                        throw null;
                    }

                    Episode e = (Episode) episode;
                    ((Collection) newList).add(new MenuItem(i, repository.progressFor("e:" + e.id)));

                }

                // Keeps only the episodes that have a progress record.
                List watchedEpisodes = new ArrayList();
                for (Object element : (List) newList) {
                    MenuItem m = (MenuItem) element;
                    if (m.second != null) {
                        watchedEpisodes.add(element);
                    }
                }

                // the episode watched most recently
                Object lastWatched  = null;
                // Linear scan for the largest updated value; the strict comparison keeps the
                // earlier episode on a tie, so updates 100, 300, 300 pick the second.
                Iterator iterator = watchedEpisodes.iterator();
                if (iterator.hasNext()) {
                    Object newest = iterator.next();

                    if (iterator.hasNext()) {
                        Object lastRecord = ((MenuItem) newest).second;
                        lastRecord.getClass();
                        long maxSeen = ((Progress) lastRecord).updated;

                        do {
                            Object candidate = iterator.next();
                            Object recordContainer = ((MenuItem) candidate).second;

                            recordContainer.getClass();
                            long watchedAt = ((Progress) recordContainer).updated;
                            if (maxSeen < watchedAt) {
                                newest = candidate;
                                maxSeen = watchedAt;
                            }
                        } while (iterator.hasNext());
                    }

                    lastWatched  = newest;
                }

                MenuItem latest = (MenuItem) lastWatched;
                MenuItem target;

                // No watched episode: start the first episode in the list at offset 0.
                if (latest == null) {
                    target = new MenuItem(0, 0L);
                } else {
                    Object resumeIndex = latest.first;
                    Object resumeProgress = latest.second;
                    Progress record = (Progress) resumeProgress;
                    int progress = progressPercent(record);
                    // An unfinished episode, including -1 for under a minute, resumes at its
                    // stored position. A finished one moves to the next index, held at the last.
                    // Example: with 10 episodes, finished index 4 gives 5, and finished index 9
                    // stays 9.
                    if (progress < 991)  {
                        Long progressMs = record.positionMs;
                        target = new MenuItem(resumeIndex, progressMs);
                    } else {
                        Number number = (Number) resumeIndex;
                        int next = number.intValue() + 1;
                        int lastEpisodeIndex = this.episodes.size() - 1;
                        Integer nextEpisode = next > lastEpisodeIndex ? lastEpisodeIndex : next;
                        target = new MenuItem(nextEpisode, 0L);
                    }
                }

                int targetIndex = ((Number) target.first).intValue();
                long targetOffsetMs = ((Number) target.second).longValue();
                Episode targetEpisode = (Episode)this.episodes.get(targetIndex);

                Object[] episodeArgs;
                // A series with no watched episode gets play_episode with season and episode
                // number. Otherwise it gets continue_episode, plus from_time when the offset is
                // above zero.
                if  (latest == null){
                    episodeArgs = new Object[] { Integer.valueOf(targetEpisode.season),
                            Integer.valueOf(targetEpisode.number) };
                    String label = "▶  "
                            + getStringRes(episodeArgs, R.string.play_episode);
                    buttons.add(new MenuItem(label, new ContinueAction(this, series, targetIndex, targetOffsetMs)));
                } else {
                    episodeArgs =  new Object[] { Integer.valueOf(targetEpisode.season),
                            Integer.valueOf(targetEpisode.number) };
                    String continueText = getStringRes(episodeArgs, R.string.continue_episode);

                    String timeText = targetOffsetMs > 0L ? " " + getStringRes((Object[]) new Object[] { TypefaceLoader.formatDuration(targetOffsetMs) }, R.string.from_time) : "";
                    String label = "▶  " + continueText + timeText;

                    buttons.add(new MenuItem(label, new ContinueAction(this, series, targetIndex, targetOffsetMs)));
                }
            }
            buttons.add(favoriteOption(item));
            fillButtons(this.actionButtons, buttons);
            fillButtons(this.languageButtons, languageOptions(item));
        }
    }

    /**
     * Rebuilds a row of focusable text buttons from (label, Action) pairs while keeping focus at
     * the same position.
     */
    public final void fillButtons(LinearLayout linearLayout, java.util.List list) {
        // remember which button had focus so it can be restored after rebuilding
        Object focused = null;
        // Finds the index of the child holding focus. The loop stops at that child or when the
        // children run out, leaving focused null if none had focus.
        Iterator iterator = AppUtils.until(0, linearLayout.getChildCount()).iterator();
        View child;
        while (true) {

            if (iterator.hasNext()) {
                Object element = iterator.next();
                int index = ((Number) element).intValue();
                child = linearLayout.getChildAt(index);

                if (!child.hasFocus()){

                continue;
                }
                focused = element;
            }
                break;
        }

        Number focusedIndex = (Integer) focused;
        linearLayout.removeAllViews();
        Context ctx = this.activity;
        // Sizes below are in dp, converted with the screen density; at density 2.0 the 22 dp
        // padding is 44 px and the 48 dp height is 96 px.
        float density = ctx.getResources().getDisplayMetrics().density;
        for (MenuItem item : (Iterable<MenuItem>) list) {
            String label = (String) item.first;
            Action onClick = (Action) item.second;

            TextView tv = new TextView(ctx);
            tv.setText(label);

            tv.setTextSize(17f);

            // In the Android constants, style 1 is bold and gravity 17 is center.
            tv.setTypeface(tv.getTypeface(), 1);

                int textColorId = R.color.row_text;
                Resources res = ctx.getResources();
                Resources.Theme theme = ctx.getTheme();
                ColorStateList colorStates = res.getColorStateList(textColorId, theme);
                tv.setTextColor(colorStates);
            tv.setBackgroundResource(R.drawable.start_btn_bg);
            tv.setFocusable(true);
            tv.setGravity(17);

            int horizontalPaddingPx = (int) (22f * density);
            tv.setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, 0);

            tv.setOnClickListener(new ClickAction(onClick, 2));

            // -2 is WRAP_CONTENT, so each button is as wide as its label.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, (int) (48f * density));
            lp.setMarginEnd((int) (12f * density));

            linearLayout.addView(tv, lp);
        }



        // Focus returns to the same index, or to the new last button if the row got shorter. With
        // an empty row getChildAt(-1) returns null and no focus is set.
        if (focusedIndex != null) {
            int fi = focusedIndex.intValue();
            int lastChildIndex = linearLayout.getChildCount() - 1;
            int childIndex = (fi > lastChildIndex) ? lastChildIndex : fi;
            View childView = linearLayout.getChildAt(childIndex);
            if (childView != null) {
                childView.requestFocus();
            }
        }
    }

    /**
     * Swaps the grid contents and the title text. If the grid holds focus, focus first moves to
     * the selected category row (or the category list itself) so it is not left on views being
     * replaced. Afterwards a FocusTask is posted back to the grid, but only when the new list has
     * items.
     */
    public final void setGridItems(List list, String string) {

        RecyclerView vodGrid = this.gridList;
        boolean gridHasFocus = vodGrid.hasFocus();
        if (gridHasFocus) {
            final int index = this.selectedCategory;
            RecyclerView recyclerView = this.categoriesList;
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);

            if (holder != null) {
                View itemView = holder.itemView;

                if (itemView != null) {
                    itemView.requestFocus();
                } else {
                    recyclerView.requestFocus();
                }

            } else {
                recyclerView.requestFocus();
            }
        }

        this.gridItems = list;

        this.gridAdapter.notifyDataSetChanged();

        // The grid restarts at the top after every swap.
        vodGrid.scrollToPosition(0);

        this.focusedTitleView.setText(string);

        boolean shouldRefocus = gridHasFocus && !list.isEmpty();
        if (shouldRefocus) {
            vodGrid.post(new FocusTask(this, 2));
        }
    }

    /**
     * Shows or hides the details pane and, while it is shown, takes the category list and the grid
     * out of focus navigation.
     */
    public final void setDetailsVisible(boolean visible) {
        int visibility;

        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        detailsView.setVisibility(visibility);

        for (Object element : Lists.listOf(new RecyclerView[]{this.categoriesList, this.gridList})) {
            RecyclerView list = (RecyclerView) element;
            // 393216 is FOCUS_BLOCK_DESCENDANTS and 262144 is FOCUS_AFTER_DESCENDANTS. While
            // details are up, no row of either list can take focus; afterwards children are
            // offered focus before the list itself.
            list.setDescendantFocusability(visible ? 393216 : 262144);
            list.setFocusable(!visible);
        }

    }

    /**
     * Formats a string resource with the given arguments through the activity, copying the
     * arguments into a new array first. A null result would throw at getClass().
     */
    public final String getStringRes(Object[] args, int resId) {
        Object[] copiedArgs = Arrays.copyOf(args, args.length);
        String result = this.activity.getString(resId, copiedArgs);
        result.getClass();
        return (String) result;
    }


}
