/*
 * Packs one of several small jobs into a single Runnable. The kind code picks a branch in run(),
 * and the four generic slots target, value, extra and callback carry that branch's arguments,
 * which the branch casts back to the types it expects. Some branches do blocking work, such as
 * image disk and network reads, account checks and posting a playlist to panel servers, and then
 * hand the outcome to the main handler by posting another Runnable, including kind 3 of this same
 * class. Other branches update the UI directly: applying a bitmap, reacting to a playlist
 * deletion, storing search results, and filling in movie details or series episodes while the item
 * they were fetched for is still selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds final fields only. The meaning of every slot depends on kind, and an object
 * of the wrong type makes run() throw ClassCastException when that branch casts it.
 */
public final class TaskRunner2 implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 9 have their own cases, and every other value falls
     * to the default branch, which handles series episodes.
     */
    public final int kind;
    public final Object target;
    public final Object value;
    public final Object extra;
    public final Object callback;

    /**
     * The argument order differs from the field order because kind comes last. Callers must pass
     * objects of the types that the chosen kind casts to.
     */
    public TaskRunner2(Object target, Object value, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The slots are cast to the types this kind expects, and the branch then returns
                // without making any call.
                BasePreloadManager basePreloadManager = (BasePreloadManager) this.target;
                MediaItem mediaItem = (MediaItem) this.value;
                ObjectPredicate objectPredicate = (ObjectPredicate) this.extra;
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // basePreloadManager.d((PreloadException) this.callback, mediaItem, objectPredicate);
                return;
            }
            case 1: {
                BasePreloadManager basePreloadManager = (BasePreloadManager) this.target;
                MediaSource mediaSource = (MediaSource) this.value;
                ObjectPredicate objectPredicate = (ObjectPredicate) this.extra;
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // basePreloadManager.c((PreloadException) this.callback, mediaSource, objectPredicate);
                return;
            }
            case 2: {
                // Reads from disk first and goes to the network only on a disk miss. The result
                // reaches the main thread through a kind 3 task posted on mainHandler.
                ImageCache imageCache = (ImageCache) this.target;
                String url = (String) this.value;
                ImageView imageView = (ImageView) this.extra;
                Thunk thunk = (Thunk) this.callback;
                Bitmap bitmap = null;
                // Any exception from either read leaves bitmap null, so a failure is handled
                // exactly like a miss.
                try {
                    Bitmap cached = imageCache.loadFromDisk(url);
                    if (cached != null) {
                        bitmap = cached;
                    } else {
                        bitmap = imageCache.download(url);
                    }
                } catch (Exception ignored) {
                }
                // A failed or empty load is remembered in pending, and no UI callback is made
                // for it.
                if (bitmap == null) {
                    Collection collection = imageCache.pending;
                    collection.add(url);
                    return;
                } else {
                    // The memory cache is filled before the UI post, so a later request for the
                    // same url can hit it even when the view check in kind 3 rejects this bitmap.
                    imageCache.mem.put(url, bitmap);
                    // The slots are reordered for kind 3: the view becomes target, the url becomes
                    // value, the bitmap becomes extra, and the thunk becomes callback.
                    imageCache.mainHandler.post(new TaskRunner2(imageView, url, bitmap, thunk, 3));
                    return;
                }
            }
            case 3: {
                ImageView imageView = (ImageView) this.target;
                String url = (String) this.value;
                Bitmap bitmap = (Bitmap) this.extra;
                Thunk thunk = (Thunk) this.callback;
                // The view may have been recycled for another image meanwhile.
                if (Intrinsics.areEqual(imageView.getTag(), url)) {
                    imageView.setImageBitmap(bitmap);
                    // The thunk runs only when the bitmap is actually applied to the view.
                    thunk.invoke();
                    return;
                }
                return;
            }
            case 4: {
                // Registers a playlist with the panel servers. It first validates the credentials
                // by fetching account info, then posts the device id, the device secret and the
                // playlist fields as JSON, and finally posts a ResultUpdate to the main handler.
                MainActivity mainActivity = (MainActivity) this.target;
                String name = (String) this.value;
                Credentials credentials = (Credentials) this.extra;
                TextView statusView = (TextView) this.callback;
                boolean debug = MainActivity.DEBUG;
                Object accountInfo;
                try {
                    // Any Throwable from the account fetch is wrapped in a Failure. That marks the
                    // attempt as failed and skips every panel request.
                    accountInfo = new ApiClient(credentials).getAccountInfo();
                } catch (Throwable th) {
                    accountInfo = new Failure(th);
                }
                boolean succeeded = true;
                String playlistId = null;
                if (accountInfo instanceof Failure) {
                    succeeded = false;
                } else {
                    MatchResult panel = mainActivity.panel;
                    if (panel == null) {
                        // Reading panel before it is assigned throws an uninitialized-property
                        // error instead of going on with null.
                        Intrinsics.throwUninitialized("panel");
                        throw null;
                    }
                    // The panel's context holds the device state that supplies the id and the
                    // secret sent with the request.
                    StateStore state = (StateStore) panel.context;
                    String body;
                    try {
                        // The body has the shape
                        // {"deviceId":…,"secret":…,"playlist":{"name":…,"server":…,"username":…,"password":…}}.
                        body = new JSONObject().put("deviceId", state.getDeviceId()).put("secret", state.getDeviceSecret()).put("playlist", new JSONObject().put("name", name).put("server", credentials.server).put("username", credentials.username).put("password", credentials.password)).toString();
                    } catch (JSONException | java.io.IOException ex) {
                        // A JSONException or an unreadable device secret escapes run() unchecked,
                        // so no ResultUpdate is posted for this attempt.
                        throw sneakyThrow(ex);
                    }
                    // Try each panel in turn until one accepts the playlist or rejects it with a client error.
                    for (Object baseUrl : panel.getBaseUrls()) {
                        String url = (String) baseUrl;
                        // Errors for one url, such as a failed connection or an unparsable
                        // response, are caught below and logged, and the loop then tries the next
                        // url.
                        try {
                            // The same body goes to each base url, with the fixed path appended.
                            HttpURLConnection connection = MatchResult.postJson(url + "/api/v1/device/playlist/add", body);
                            try {
                                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                                // Only HTTP 200 counts as success. The id comes from the JSON
                                // field "id", and an empty or absent id leaves playlistId null
                                // while still ending the loop.
                                if (connection.getResponseCode() == 200) {
                                    InputStream inputStream = connection.getInputStream();
                                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                                    String text;
                                    try {
                                        // If reading fails, the reader is closed with the
                                        // exception attached before it is rethrown; on success it
                                        // is closed explicitly just below.
                                        text = TypefaceLoader.readAllText(bufferedReader);
                                    } catch (Throwable th) {
                                        Intrinsics.closeFinally(bufferedReader, th);
                                        throw th;
                                    }
                                    bufferedReader.close();
                                    String id = new JSONObject(text).optString("id");
                                    // For example, {"id":"42"} yields "42", while {} yields ""
                                    // from optString and therefore null.
                                    playlistId = id.length() > 0 ? id : null;
                                    break;
                                }
                                Log.w("IPTV", "PANEL playlist add on " + url + ": HTTP " + connection.getResponseCode());
                                int responseCode = connection.getResponseCode();
                                // A 4xx response means the server refused the request, so no
                                // further panels are tried. A 5xx or any other code moves on to
                                // the next url.
                                if (400 <= responseCode && responseCode < 500) {
                                    break;
                                }
                            } finally {
                                // The disconnect runs on every path out of the try, including the
                                // break statements above.
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            Log.w("IPTV", "PANEL " + url + " unreachable for playlist add: " + e.getMessage());
                        }
                    }
                }
                // succeeded reflects only the account check. If the account checks out but every
                // panel fails, the update still carries succeeded true, with playlistId null.
                mainActivity.mainHandler.post(new ResultUpdate(mainActivity, succeeded, playlistId, statusView, name, credentials));
                return;
            }
            case 5: {
                // Handles the result of a playlist delete and does nothing once the activity is
                // destroyed. Ordinals 0 and 2 both lead to local removal, 1 reopens the manager
                // with a protected message, 3 shows a failure toast, and any other ordinal throws
                // AppException.
                MainActivity mainActivity = (MainActivity) this.target;
                String name = (String) this.value;
                ItemStatus itemStatus = (ItemStatus) this.extra;
                Playlist playlist = (Playlist) this.callback;
                boolean debug = MainActivity.DEBUG;
                if (!mainActivity.isDestroyed()) {
                    Log.i("IPTV", "PLAYLIST delete '" + name + "': " + itemStatus);
                    int ordinal = itemStatus.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            mainActivity.closePlaylistManager();
                            mainActivity.openPlaylistManager(mainActivity.formatString(new Object[]{name}, R.string.pl_protected));
                            return;
                        }
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                throw new AppException();
                            }
                            mainActivity.showToast(mainActivity.formatString(new Object[0], R.string.pl_delete_failed));
                            return;
                        }
                    }
                    // Local removal keeps every stored playlist whose playlistId differs from the
                    // deleted one.
                    CredentialStore credentialStore = mainActivity.store;
                    if (credentialStore == null) {
                        Intrinsics.throwUninitialized("store");
                        throw null;
                    }
                    Iterable servers = credentialStore.loadServers();
                    ArrayList remaining = new ArrayList();
                    for (Object server : servers) {
                        if (!((Playlist) server).playlistId.equals(playlist.playlistId)) {
                            remaining.add(server);
                        }
                    }
                    MainActivityTask3 mainActivityTask3 = new MainActivityTask3(mainActivity, 6);
                    // A fresh store reads the active credentials before and after the save, so the
                    // comparison sees exactly what the save changed. The kind 6 MainActivityTask3
                    // is passed along to that comparison.
                    CredentialStore freshStore = new CredentialStore((Context) mainActivity);
                    Credentials previousCredentials = freshStore.getActiveCredentials();
                    freshStore.saveServers(remaining);
                    Credentials currentCredentials = freshStore.getActiveCredentials();
                    boolean activeChanged = AppUtils.credentialsChanged(mainActivity, previousCredentials, currentCredentials, mainActivityTask3);
                    mainActivity.showToast(mainActivity.formatString(new Object[]{name}, R.string.pl_deleted));
                    // When nothing is left, the manager is closed and the playlists are reloaded.
                    // Otherwise the manager is reopened with no message, and the reload happens
                    // only when the active credentials changed.
                    if (remaining.isEmpty()) {
                        mainActivity.closePlaylistManager();
                        mainActivity.reloadPlaylists();
                        return;
                    } else {
                        if (activeChanged) {
                            mainActivity.reloadPlaylists();
                            View view = mainActivity.startScreen;
                            if (view == null) {
                                Intrinsics.throwUninitialized("startScreen");
                                throw null;
                            }
                            // The start screen is refreshed only when it is
                            // shown and no load is in progress.
                            if (view.getVisibility() == View.VISIBLE && !mainActivity.loading) {
                                mainActivity.refreshStartScreen(false);
                            }
                        }
                        mainActivity.openPlaylistManager(null);
                        return;
                    }
                }
                return;
            }
            case 6: {
                // Stores the three search result lists and renders them at once.
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.liveResults = (List) this.value;
                mainActivity.movieResults = (List) this.extra;
                mainActivity.seriesResults = (List) this.callback;
                // Removing any queued renderResults first keeps an already scheduled render from
                // running again after this direct call.
                mainActivity.mainHandler.removeCallbacks(mainActivity.renderResults);
                mainActivity.renderResults.run();
                return;
            }
            case 7: {
                // The same ImageView slot serves both as the load target and as part of the
                // UiActions callback, together with the text view.
                boolean debug = MainActivity.DEBUG;
                ((ImageCache) this.target).load((String) this.value, (ImageView) this.extra, new UiActions((TextView) this.callback, (ImageView) this.extra, 0));
                return;
            }
            case 8: {
                // Checks whether saved credentials are still usable. The account info is posted to
                // the activity first, and the computed invalid flag follows in a ResultUpdate.
                ApiClient apiClient = (ApiClient) this.target;
                MainActivity mainActivity = (MainActivity) this.value;
                Credentials credentials = (Credentials) this.extra;
                ActivityAction activityAction = (ActivityAction) this.callback;
                boolean debug = MainActivity.DEBUG;
                boolean invalid;
                try {
                    AccountInfo accountInfo = apiClient.getAccountInfo();
                    mainActivity.mainHandler.post(new LoadRunnable(mainActivity, credentials, accountInfo, 8));
                    // A blank status or "active" in any letter case goes on to the expiry check,
                    // and any other status marks the account invalid.
                    if (StringUtils.isBlank(accountInfo.status) || StringHelper.equalsIgnoreCase(accountInfo.status, "active")) {
                        // The value is in epoch seconds, and zero or below means no expiry. For
                        // example, 1700000000 becomes 1700000000000 ms and is compared with now in
                        // ms.
                        long expires = accountInfo.expiresEpochSec;
                        if (expires > 0L) {
                            long expiresMillis = expires * 1000L;
                            long serverTime = TypefaceLoader.lastUpdateMillis;
                            // Prefer the clock synced with the server over the device clock.
                            long now;
                            if (serverTime > 0L) {
                                // Server time is advanced by the time elapsed since the sync. For
                                // example, with serverTime 10000 synced at elapsed 2000 and
                                // elapsed now at 5000, now is 13000.
                                now = SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + serverTime;
                            } else {
                                now = System.currentTimeMillis();
                            }
                            invalid = expiresMillis < now;
                        } else {
                            invalid = false;
                        }
                    } else {
                        invalid = true;
                    }
                } catch (Exception e) {
                    // On an exception, the credentials are marked invalid only when the activity
                    // classifies the error as an account error.
                    invalid = MainActivity.isAccountError(e);
                }
                mainActivity.mainHandler.post(new ResultUpdate(mainActivity, credentials, invalid, activityAction));
                return;
            }
            case 9: {
                // Applies fetched movie details only if the list entry is still the selected item,
                // so a stale result is dropped. The result is either the details or a Failure.
                VodBrowser vodBrowser = (VodBrowser) this.target;
                VodItem listEntry = (VodItem) this.value;
                Object result = this.extra;
                Movie movie = (Movie) this.callback;
                if (vodBrowser.selectedItem == listEntry) {
                    if (!(result instanceof Failure)) {
                        NavStack navStack = (NavStack) result;
                        vodBrowser.navigationStack = navStack;
                        String plot = navStack.plot;
                        String backdropUrl = navStack.backdropUrl;
                        // A blank plot falls back to the no-description string.
                        vodBrowser.detailPlot.setText(StringUtils.isBlank(plot) ? vodBrowser.getStringRes(new Object[0], R.string.no_description) : plot);
                        TextView castView = vodBrowser.detailCast;
                        String director = navStack.director;
                        if (StringUtils.isBlank(director)) {
                            director = null;
                        }
                        String directorText = director != null ? vodBrowser.getStringRes(new Object[]{director}, R.string.director) : null;
                        String cast = navStack.cast;
                        if (StringUtils.isBlank(cast)) {
                            cast = null;
                        }
                        // The director and cast lines are joined with five spaces, and a blank one
                        // is skipped. When both are blank, the text is empty.
                        castView.setText(ListUtils.joinToString(Lists.listOfNotNull(new String[]{directorText, cast != null ? vodBrowser.getStringRes(new Object[]{cast}, R.string.cast) : null}), "     ", null, null, 62));
                        TextView metaView = vodBrowser.detailMeta;
                        // The year is taken as the first four characters of releaseDate.
                        String year = StringUtils.take(4, navStack.releaseDate);
                        if (StringUtils.isBlank(year)) {
                            year = null;
                        }
                        String genre = navStack.genre;
                        if (StringUtils.isBlank(genre)) {
                            genre = null;
                        }
                        long durationSecs = navStack.durationSecs;
                        Number number = durationSecs <= 0L ? null : Long.valueOf(durationSecs);
                        String durationText = null;
                        if (number != null) {
                            // Seconds become whole minutes by way of milliseconds, truncating the
                            // remainder. For example, 5400 s gives 90 min, shown as "1 h 30 min",
                            // and 3000 s gives "50 min".
                            long minutes = (number.longValue() * 1000L) / 60000L;
                            if (minutes >= 60L) {
                                durationText = (minutes / 60L) + " h " + (minutes % 60L) + " min";
                            } else {
                                durationText = minutes + " min";
                            }
                        }
                        String detail = listEntry.rating;
                        // The year, genre, duration and the list entry's rating are joined with a
                        // spaced middle dot, and any blank part is omitted.
                        metaView.setText(ListUtils.joinToString(Lists.listOfNotNull(new String[]{year, genre, durationText, StringUtils.isBlank(detail) ? null : detail}), "   ·   ", null, null, 62));
                        if (!StringUtils.isBlank(backdropUrl)) {
                            vodBrowser.imageLoader.load(backdropUrl, vodBrowser.backdropImage, new ConstantSupplier(16));
                        }
                    }
                    // This check runs for both outcomes. exceptionOrNull is null for a successful
                    // result, so only a Failure replaces the plot with the error text.
                    Throwable error = Failure.exceptionOrNull(result);
                    if (error != null) {
                        Log.w("IPTV", "VOD details failed for " + movie.streamId, error);
                        vodBrowser.detailPlot.setText(vodBrowser.getStringRes(new Object[0], R.string.details_failed));
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Applies a loaded episode list for a series, under the same still-selected check
                // as kind 9. Titles are cleaned, seasons are collected, and the season to show is
                // chosen from watch progress.
                VodBrowser vodBrowser = (VodBrowser) this.target;
                VodItem listEntry = (VodItem) this.value;
                Object result = this.extra;
                Show show = (Show) this.callback;
                if (vodBrowser.selectedItem == listEntry) {
                    if (!(result instanceof Failure)) {
                        List loaded = (List) result;
                        ArrayList episodes = new ArrayList(CollectionUtils.sizeOrDefault(loaded));
                        // Strip the show name and season/episode markers from each episode title.
                        for (Episode episode : (Iterable<Episode>) loaded) {
                            RegexFilter seasonEpisodePattern = TitlePatterns.SEASON_EPISODE_PATTERN;
                            String rawTitle = episode.title;
                            String showName = show.name;
                            RegexFilter separatorPattern = TitlePatterns.LEADING_SEPARATOR_PATTERN;
                            String title = StringUtils.trim(rawTitle).toString();
                            // When a season/episode marker is found, everything up to the end of
                            // the marker is cut off.
                            MatchResult match = RegexFilter.findMatch(seasonEpisodePattern, title);
                            String cleanTitle;
                            if (match == null) {
                                // Without a marker, the candidate prefixes are the full show name
                                // and its part after the last " - ". For example, "UK - My Show"
                                // gives "UK - My Show" and "My Show". Candidates shorter than two
                                // characters are skipped.
                                int lastIndexOf = showName.lastIndexOf(" - ", showName.length() - 1);
                                String suffix = lastIndexOf == -1 ? showName : showName.substring(3 + lastIndexOf, showName.length());
                                String[] names = new String[2];
                                String trimmedSuffix = StringUtils.trim(suffix).toString();
                                names[0] = StringUtils.trim(showName).toString();
                                names[1] = trimmedSuffix;
                                ArrayList prefixes = new ArrayList();
                                for (Object candidate : Lists.listOf(names)) {
                                    if (((String) candidate).length() >= 2) {
                                        prefixes.add(candidate);
                                    }
                                }
                                // If no candidate matches, the trimmed title is kept unchanged.
                                cleanTitle = title;
                                for (Object candidate : prefixes) {
                                    String prefix = (String) candidate;
                                    // A case-insensitive prefix match at the start wins first.
                                    // Otherwise the prefix is accepted when it follows " - " that
                                    // starts within the first 21 characters.
                                    if (title.regionMatches(true, 0, prefix, 0, prefix.length())) {
                                        cleanTitle = StringUtils.trim(separatorPattern.removeMatches(title.substring(prefix.length()))).toString();
                                        break;
                                    }
                                    int index = StringUtils.indexOf(title, " - ".concat(prefix), 0, 2);
                                    if (index >= 0 && index < 21) {
                                        index += 3;
                                        // Adding 3 skips the " - ", so the cut lands right after
                                        // the prefix. For example, the title "EN - My Show -
                                        // Pilot" with show "UK - My Show" matches "My Show" at
                                        // index 2, cuts at 2+3+7=12, and leaves " - Pilot" for the
                                        // separator pattern and trim.
                                        cleanTitle = StringUtils.trim(separatorPattern.removeMatches(title.substring(prefix.length() + index))).toString();
                                        break;
                                    }
                                }
                            } else {
                                Matcher matcher = (Matcher) match.context;
                                cleanTitle = StringUtils.trim(separatorPattern.removeMatches(title.substring(AppUtils.until(matcher.start(), matcher.end()).last + 1))).toString();
                            }
                            // A new Episode is built with only the title replaced.
                            episodes.add(new Episode(episode.id, episode.season, episode.number, cleanTitle, episode.ext, episode.plot, episode.durationSecs, episode.image));
                        }
                        vodBrowser.episodes = episodes;
                        ArrayList seasonNumbers = new ArrayList(CollectionUtils.sizeOrDefault(episodes));
                        for (Object item : episodes) {
                            seasonNumbers.add(Integer.valueOf(((Episode) item).season));
                        }
                        // The LinkedHashSet keeps the distinct seasons in the order they are first
                        // seen.
                        vodBrowser.seasons = ListUtils.toList(new LinkedHashSet(seasonNumbers));
                        // Find the episode watched most recently.
                        Iterator iterator = episodes.iterator();
                        Object latest;
                        if (!iterator.hasNext()) {
                            latest = null;
                        } else {
                            latest = iterator.next();
                            if (iterator.hasNext()) {
                                // Episodes without progress count as time 0. A tie keeps the
                                // earlier episode, because only a strictly later time replaces the
                                // current pick.
                                Progress latestProgress = vodBrowser.repository.progressFor("e:" + ((Episode) latest).id);
                                long latestTime = latestProgress != null ? latestProgress.updated : 0L;
                                do {
                                    Object candidate = iterator.next();
                                    Progress progress = vodBrowser.repository.progressFor("e:" + ((Episode) candidate).id);
                                    long time;
                                    if (progress != null) {
                                        time = progress.updated;
                                    } else {
                                        time = 0L;
                                    }
                                    if (latestTime < time) {
                                        latest = candidate;
                                        latestTime = time;
                                    }
                                } while (iterator.hasNext());
                            }
                        }
                        Episode latestEpisode = (Episode) latest;
                        Episode resumeEpisode = null;
                        // The pick is used for resuming only if it really has progress, since with
                        // nothing watched the first episode wins at time 0. Otherwise the first
                        // season is selected, or 0 when there are no episodes.
                        if (latestEpisode != null && vodBrowser.repository.progressFor("e:" + latestEpisode.id) != null) {
                            resumeEpisode = latestEpisode;
                        }
                        int season;
                        if (resumeEpisode != null) {
                            season = resumeEpisode.season;
                        } else {
                            Integer firstSeason = (Integer) ListUtils.firstOrNull(vodBrowser.seasons);
                            season = firstSeason != null ? firstSeason.intValue() : 0;
                        }
                        vodBrowser.selectedSeason = season;
                        vodBrowser.showSeriesActions(listEntry);
                        vodBrowser.refreshEpisodes();
                    }
                    // As in kind 9, only a Failure result reaches the error branch and shows the
                    // episodes-failed text.
                    Throwable error = Failure.exceptionOrNull(result);
                    if (error != null) {
                        Log.w("IPTV", "VOD episodes failed for " + show.seriesId, error);
                        vodBrowser.seasonLabel.setText(vodBrowser.getStringRes(new Object[0], R.string.episodes_failed));
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception be thrown without being declared. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
