/*
 * Carries out one of many UI, playback and settings actions on a MainActivity; the actionIndex
 * fixed at construction picks which branch of invoke runs, and each instance serves exactly one
 * branch. The argument's meaning depends on the branch: a message String, a Channel, a Category,
 * an epoch Long, or an Integer that is a list position or a +/- step. Command branches return
 * VoidResult.UNIT, while query branches return a Bitmap, a ProgrammeEntry, a programme list, a
 * formatted String, a Boolean or a Channel. Shared state lives in the activity's fields, its
 * Handler and the StateStore preferences. Settings branches follow one order: write the
 * preference, read it back, apply it, then call refreshSettings(true).
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import kotlin.collections.EmptyList;

/**
 * Instances differ only in their two final fields, so the same class can be built many times, once
 * per action, each bound to the same activity.
 */
public final class PlayerActionHandler implements Callback {
    /**
     * Values 0 to 28 select a numbered case; any other value falls through to the default branch,
     * which expects a Category argument.
     */
    public final int actionIndex;
    public final MainActivity activity;

    public PlayerActionHandler(MainActivity activity, int actionIndex) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainActivity activity = this.activity;
        switch (this.actionIndex) {
            case 0: {
                String message = (String) obj;
                // Posting defers the work to the activity's handler thread instead of running it
                // inside this call; TaskRunner kind 13 receives the message.
                activity.handler.post(new TaskRunner(activity, message, 13));
                return VoidResult.UNIT;
            }
            case 1: {
                Channel channel = (Channel) obj;
                channel.getClass();
                ImageCache imageCache = activity.getImageCache();
                String icon = channel.icon;
                // Redraws the guide (MainActionRunner kind 1) once a logo has arrived.
                MainActionRunner callback = new MainActionRunner(activity, 1);
                // The result stays null on every miss, including while a load is still pending, so
                // callers get the bitmap only on a later call after the redraw callback fires.
                Object result = null;
                // A blank icon, or one already in failed, gets no image and no load attempt,
                // so null is returned.
                if (!StringUtils.isBlank(icon) && !imageCache.failed.contains(icon)) {
                    Bitmap bitmap = (Bitmap) imageCache.mem.get(icon);
                    if (bitmap != null) {
                        result = bitmap;
                    } else if (imageCache.pending.add(icon)) {
                        // Load in the background only once per icon
                        imageCache.executor.execute(new LoadRunnable(imageCache, icon, callback, 6));
                    }
                }
                return result;
            }
            case 2: {
                // The Integer is a position in playerActions; when the lookup yields null, nothing
                // runs and UNIT is still returned.
                ActionSpec actionSpec = (ActionSpec) ListUtils.getOrNull((Integer) obj, activity.playerActions);
                if (actionSpec != null) {
                    actionSpec.onClick.invoke();
                }
                return VoidResult.UNIT;
            }
            case 3: {
                String reason = (String) obj;
                reason.getClass();
                // The watchdog acts only while playback is not paused, a channel is current and
                // screenMode is 0; otherwise the stall report is dropped with no counter changes.
                if (!activity.isPlaybackPaused()) {
                    Channel channel = activity.currentChannel;
                    if (channel != null && activity.screenMode == 0) {
                        // elapsedRealtime is monotonic, so the 30 s and 3 min windows are not
                        // affected by wall-clock changes.
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // Reconnect at most every 30 s; a run of stalls resets after 3 minutes
                        if (elapsedRealtime - activity.lastReconnectAt >= 30000L) {
                            // Worked run, with each stall at least 30 s after the previous one: a
                            // stall more than 180 s after the last reconnect sets the count to 1,
                            // one at +40 s makes it 2, and one at +80 s makes it 3, which triggers
                            // the format logic below. A stall within 30 s of the last reconnect
                            // skips this whole block.
                            activity.reconnectCount = elapsedRealtime - activity.lastReconnectAt >= 180000L ? 1 : activity.reconnectCount + 1;
                            activity.lastReconnectAt = elapsedRealtime;
                            if (activity.reconnectCount >= 3) {
                                // On the third stall while already on the other format, the code
                                // first tries a fallback; if tryFallback returns true, the branch
                                // returns at once with no reconnect and no change to
                                // reconnectTotal.
                                if (activity.useOtherFormat && activity.tryFallback(channel, "kept stalling in both formats")) {
                                    return VoidResult.UNIT;
                                }
                                // Otherwise the format flips (false to true, or back to false when
                                // the fallback fails) and the count restarts at 0, so three more
                                // stalls are needed before the next flip.
                                activity.useOtherFormat = !activity.useOtherFormat;
                                activity.reconnectCount = 0;
                            }
                            // reconnectTotal counts every reconnect actually issued through this
                            // path.
                            activity.reconnectTotal++;
                            Log.w("IPTV", "WATCHDOG reconnect '" + channel.name + "': " + reason + (activity.useOtherFormat ? " (other format)" : ""));
                            RecordSession streamRecorder = activity.recorder;
                            if (streamRecorder == null) {
                                // Intrinsics.throwUninitializedPropertyAccessException is the
                                // Kotlin standard-library check and throws when the lateinit field
                                // was never set; the throw null after it only satisfies Java flow
                                // analysis. The same pattern guards each lateinit field below.
                                Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                throw null;
                            }
                            // While recording, a "stopped" mark with the current time is written
                            // to the rec_marks preferences under the recording's file base, and
                            // only when that key has no mark yet, so a later reconnect does not
                            // overwrite the first mark.
                            if (streamRecorder.recording) {
                                String fileBase = streamRecorder.fileBase;
                                long syncedTime = TypefaceLoader.lastUpdateMillis;
                                // With a synced clock (lastUpdateMillis > 0), the time is the
                                // synced value plus the time elapsed since the sync: a value S
                                // synced at elapsed 10,000 ms gives S + 15,000 at elapsed 25,000
                                // ms. Without a sync it falls back to the device clock.
                                long now = syncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
                                        : System.currentTimeMillis();
                                String stoppedMark = activity.formatString(new Object[]{activity.formatTime(now)}, R.string.rec_mark_stopped);
                                // An empty file base would give an empty preference key, so no
                                // mark is written for it.
                                if (fileBase.length() != 0) {
                                    SharedPreferences sharedPreferences = activity.getSharedPreferences("rec_marks", 0);
                                    if (!sharedPreferences.contains(fileBase)) {
                                        Strings.putString(sharedPreferences, fileBase, stoppedMark);
                                    }
                                }
                            }
                            // The stall logger's counters and timestamps are cleared before
                            // reconnecting, so figures from the stalled stream do not carry over;
                            // the fields that use -1 and the fields that use 0 keep those starting
                            // values.
                            PlaybackStallLogger playbackStallLogger = activity.stallLogger;
                            playbackStallLogger.bufferCount = 0;
                            playbackStallLogger.errorCount = 0;
                            playbackStallLogger.rebufferCount = 0;
                            playbackStallLogger.trackIndex = -1;
                            playbackStallLogger.lastFrameCount = -1L;
                            playbackStallLogger.stallCount = 0;
                            playbackStallLogger.playStartMs = 0L;
                            playbackStallLogger.stallStartMs = 0L;
                            playbackStallLogger.lastSeenMs = -1L;
                            // The reconnect uses the channel read at the start of this branch,
                            // with whatever useOtherFormat value the steps above left.
                            activity.reconnect(channel);
                        }
                    }
                }
                return VoidResult.UNIT;
            }
            case 4: {
                int position = (Integer) obj;
                // MainActivityTask kind 3 is posted with the focused row; the pending channel
                // focusTask is cancelled so it cannot fire after the focus has moved to the
                // category menu.
                activity.handler.post(new MainActivityTask(activity, position, 3));
                Handler handler = activity.handler;
                handler.removeCallbacks(activity.focusTask);
                Channel channel = activity.currentChannel;
                if (channel != null) {
                    activity.highlightChannel(channel);
                }
                // Rows 0 to 3 are fixed menu entries and categories start at row 4, so row 6 gives
                // pendingCategoryIndex 2. Edit mode uses a different layout, so the preview is
                // skipped there.
                if (!activity.editingCategories && position >= 4) {
                    activity.pendingCategoryIndex = position - 4;
                    // Removing before posting debounces: when the focus moves quickly over several
                    // categories, only the one held for 200 ms is acted on.
                    handler.removeCallbacks(activity.categoryFocusTask);
                    handler.postDelayed(activity.categoryFocusTask, 200L);
                }
                return VoidResult.UNIT;
            }
            case 5: {
                int position = (Integer) obj;
                // In edit mode row 0 finishes editing and row n edits editCategories[n - 1]; in
                // normal mode rows 0 to 3 are search, sort, edit and group toggle, and row n ≥ 4
                // is categories[n - 4].
                if (activity.editingCategories) {
                    if (position == 0) {
                        activity.finishCategoryEdit();
                    } else {
                        Category category = (Category) ListUtils.getOrNull(position - 1, activity.editCategories);
                        if (category != null) {
                            String categoryId = category.id;
                            StateStore state = activity.state;
                            if (state == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("state");
                                throw null;
                            }
                            Set hiddenCategories = state.getHiddenCategories();
                            // New mutable collections are built from the stored values, so the
                            // toggle below works on local copies that are then written back as a
                            // whole.
                            LinkedHashSet hidden = new LinkedHashSet(hiddenCategories);
                            StateStore state2 = activity.state;
                            if (state2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("state");
                                throw null;
                            }
                            List pinnedCategories = state2.getPinnedCategories();
                            ArrayList pinned = new ArrayList(pinnedCategories);
                            // Cycle each category through pinned -> hidden -> normal
                            if (pinned.contains(categoryId)) {
                                pinned.remove(categoryId);
                                hidden.add(categoryId);
                            } else if (hidden.contains(categoryId)) {
                                hidden.remove(categoryId);
                            } else {
                                pinned.add(categoryId);
                            }
                            StateStore state3 = activity.state;
                            if (state3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("state");
                                throw null;
                            }
                            // The hidden set is saved as one newline-joined string under a scoped
                            // key; LinkedHashSet keeps insertion order, so the saved order is
                            // stable. Pinned categories go through setPinnedCategories instead.
                            state3.prefs.edit().putString(state3.scopeKey("hidden_categories"), ListUtils.joinToString(hidden, "\n", null, null, 62)).apply();
                            StateStore state4 = activity.state;
                            if (state4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("state");
                                throw null;
                            }
                            state4.setPinnedCategories(pinned);
                            activity.renderCategoryEditor();
                            RecyclerView recyclerView = activity.categoryList;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                throw null;
                            }
                            // After the re-render, the edited category is found by id in
                            // editCategories so focus can return to it. The + 1 skips the finish
                            // row, so a category at index 2 is focused at row 3. An id that is not
                            // found gives -1, which focuses row 0.
                            int index = 0;
                            Iterator<Category> it = ((List<Category>) activity.editCategories).iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    index = -1;
                                    break;
                                } else if (Intrinsics.areEqual(it.next().id, categoryId)) {
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            MainActivity.focusPosition(recyclerView, index + 1);
                            return VoidResult.UNIT;
                        }
                    }
                } else if (position == 0) {
                    activity.openSearch(false);
                } else if (position != 1) {
                    if (position != 2) {
                        if (position != 3) {
                            List categories = activity.categories;
                            int categoryIndex = position - 4;
                            // A position past the end gives a null category, which skips the
                            // parental check and goes straight to selectCategory.
                            Category category = (Category) ListUtils.getOrNull(categoryIndex, categories);
                            if (category != null) {
                                ParentalControl parentalControl = activity.parental;
                                if (parentalControl == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("parental");
                                    throw null;
                                }
                                if (parentalControl.isLocked()) {
                                    ParentalControl parentalControl2 = activity.parental;
                                    if (parentalControl2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("parental");
                                        throw null;
                                    }
                                    ChannelDatabase channelDatabase = activity.cache;
                                    if (channelDatabase == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("cache");
                                        throw null;
                                    }
                                    // When parental control is locked and the category's id is
                                    // among the hidden names computed from the cached categories,
                                    // selection waits for a PIN (UiActions kind 4) and the menu
                                    // stays open.
                                    if (parentalControl2.getHiddenChannelNames(channelDatabase.getCategories()).contains(category.id)) {
                                        activity.requestPin(new UiActions(activity, category, 4));
                                        return VoidResult.UNIT;
                                    }
                                }
                            }
                            activity.selectCategory(categoryIndex);
                            activity.hideCategoryMenu();
                        } else {
                            // Row 3 toggles group mode. The adapter is then rebuilt as the menu
                            // header plus one EpisodeRow per category name, and focus returns to
                            // row 3 so the toggle stays selected.
                            activity.setGroupMode(!activity.groupMode);
                            CategoryAdapter categoryAdapter = activity.categoryAdapter;
                            if (categoryAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                                throw null;
                            }
                            List header = activity.categoryMenuHeader();
                            Iterable categories = activity.categories;
                            // sizeOrDefault only sizes the ArrayList's initial capacity; the loop
                            // adds one row per category.
                            ArrayList rows = new ArrayList(CollectionUtils.sizeOrDefault(categories));
                            for (Category category : (Iterable<Category>) categories) {
                                rows.add(new EpisodeRow(category.name, null, null, false));
                            }
                            categoryAdapter.setItems(ListUtils.plus(header, rows));
                            RecyclerView recyclerView = activity.categoryList;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                throw null;
                            }
                            MainActivity.focusPosition(recyclerView, 3);
                        }
                    } else {
                        ParentalControl parentalControl = activity.parental;
                        if (parentalControl == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("parental");
                            throw null;
                        }
                        // Entering category edit mode needs the PIN while parental control is
                        // locked; otherwise edit mode starts at once and focus goes to row 1, the
                        // first category in the edit layout.
                        if (parentalControl.isLocked()) {
                            activity.requestPin(new MainActivityTask3(activity, 20));
                        } else {
                            activity.editingCategories = true;
                            activity.renderCategoryEditor();
                            RecyclerView recyclerView = activity.categoryList;
                            if (recyclerView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                                throw null;
                            }
                            MainActivity.focusPosition(recyclerView, 1);
                        }
                    }
                } else {
                    StateStore state = activity.state;
                    if (state == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    // Row 1 cycles the sort mode modulo the number of sort options; with three
                    // options, mode 2 wraps to 0. The new value is stored before the lists below
                    // read it back through getSortMode.
                    state.prefs.edit().putInt("sort_mode", (state.getSortMode() + 1) % ChannelDatabase.SORT_OPTIONS.size()).apply();
                    CategoryAdapter categoryAdapter = activity.categoryAdapter;
                    if (categoryAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                        throw null;
                    }
                    List header = activity.categoryMenuHeader();
                    Iterable categories = activity.categories;
                    ArrayList rows = new ArrayList(CollectionUtils.sizeOrDefault(categories));
                    for (Category category : (Iterable<Category>) categories) {
                        rows.add(new EpisodeRow(category.name, null, null, false));
                    }
                    categoryAdapter.setItems(ListUtils.plus(header, rows));
                    // lastCategoryIndex is read, reset to -1, and the saved index is passed to
                    // selectCategory; when no earlier index was kept (negative), the first
                    // category is selected.
                    int lastIndex = activity.lastCategoryIndex;
                    activity.lastCategoryIndex = -1;
                    activity.selectCategory(lastIndex >= 0 ? lastIndex : 0);
                    Channel channel = activity.currentChannel;
                    if (channel != null) {
                        ChannelDatabase channelDatabase = activity.cache;
                        if (channelDatabase == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cache");
                            throw null;
                        }
                        String categoryId = channel.categoryId;
                        StateStore state2 = activity.state;
                        if (state2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("state");
                            throw null;
                        }
                        // The playing channel's category list is rebuilt in the new sort order
                        // with separator rows filtered out, so categoryChannels matches the new
                        // ordering.
                        List channelsByCategory = channelDatabase.getChannelsByCategory(state2.getSortMode(), categoryId);
                        ArrayList filtered = new ArrayList();
                        ListIterator listIterator = channelsByCategory.listIterator(0);
                        while (true) {
                            Iterator listCursor = (Iterator) listIterator;
                            if (!listCursor.hasNext()) {
                                break;
                            }
                            Object next = listCursor.next();
                            if (!((Channel) next).isSeparator) {
                                filtered.add(next);
                            }
                        }
                        activity.categoryChannels = filtered;
                    }
                    RecyclerView recyclerView = activity.categoryList;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    // Focus returns to row 1, the sort entry, and the log names the option now in
                    // effect.
                    MainActivity.focusPosition(recyclerView, 1);
                    List sortOptions = ChannelDatabase.SORT_OPTIONS;
                    StateStore state3 = activity.state;
                    if (state3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    Log.i("IPTV", "SORT " + sortOptions.get(state3.getSortMode()));
                }
                return VoidResult.UNIT;
            }
            case 6: {
                Channel channel = (Channel) obj;
                channel.getClass();
                // The channel starts playing before the guide is hidden.
                activity.playChannel(channel);
                activity.hideGuide();
                return VoidResult.UNIT;
            }
            case 7: {
                Channel channel = (Channel) obj;
                channel.getClass();
                ProgrammeEntry programmeEntry = null;
                // A channel with an empty epgId gets null without touching the EPG database.
                if (channel.epgId.length() != 0) {
                    EpgDatabaseHelper epgDatabaseHelper = activity.epg;
                    if (epgDatabaseHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("epg");
                        throw null;
                    }
                    // Lowercasing with Locale.ROOT keeps the EPG key the same on every device
                    // locale, for example a Turkish locale that would otherwise change the dotted
                    // i.
                    String epgId = channel.epgId.toLowerCase(Locale.ROOT);
                    epgId.getClass();
                    long syncedTime = TypefaceLoader.lastUpdateMillis;
                    long now = syncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime : System.currentTimeMillis();
                    // The query window is the single millisecond [now, now + 1), and the first
                    // entry returned is taken as the programme airing now; an empty result gives
                    // null.
                    programmeEntry = (ProgrammeEntry) ListUtils.firstOrNull(epgDatabaseHelper.queryProgrammes(epgId, now, now + 1L));
                }
                return programmeEntry;
            }
            case 8: {
                long time = (Long) obj;
                // The epoch milliseconds are formatted with the time format ClockFormats builds
                // for the activity, so the output follows the user's clock setting.
                String formatted = ClockFormats.createTimeFormat(activity).format(new Date(time));
                formatted.getClass();
                return formatted;
            }
            case 9: {
                int position = (Integer) obj;
                ChannelAdapter channelAdapter = activity.channelAdapter;
                if (channelAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
                }
                // A position the lookup cannot resolve sets focusedChannel to null, and then no
                // info is shown.
                activity.focusedChannel = (Channel) ListUtils.getOrNull(position, channelAdapter.items);
                Handler handler = activity.handler;
                handler.removeCallbacks(activity.focusTask);
                // Restarting the 150 ms focusTask on every move debounces it, so it only fires
                // once the focus has rested on a row.
                handler.postDelayed(activity.focusTask, 150L);
                Channel focused = activity.focusedChannel;
                if (focused != null) {
                    activity.showChannelInfo(focused);
                }
                return VoidResult.UNIT;
            }
            case 10: {
                int position = (Integer) obj;
                Callback pickHandler = activity.channelPickHandler;
                Handler handler = activity.handler;
                ChannelAdapter channelAdapter = activity.channelAdapter;
                if (channelAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
                }
                Channel channel = (Channel) ListUtils.getOrNull(position, channelAdapter.items);
                if (channel != null) {
                    // When channelPickHandler is set, a tap is handed to it and the double-tap
                    // timing below is skipped.
                    if (pickHandler != null) {
                        pickHandler.invoke(channel);
                    } else {
                        // Worked run: a tap on row 5 with nothing pending stores 5 and schedules
                        // the single-tap task for 400 ms later. A second tap on row 5 before then
                        // cancels that task and opens the channel. A tap on row 7 instead runs row
                        // 5's single-tap task at once, then makes row 7 pending.
                        int pendingIndex = activity.pendingTapIndex;
                        // A second tap on the same row within 400 ms opens the channel
                        if (pendingIndex == position) {
                            handler.removeCallbacks(activity.pendingTapTask);
                            activity.pendingTapIndex = -1;
                            activity.openChannel(channel, position);
                        } else {
                            if (pendingIndex >= 0) {
                                handler.removeCallbacks(activity.pendingTapTask);
                                activity.pendingTapTask.run();
                            }
                            activity.pendingTapIndex = position;
                            // The new task is stored in pendingTapTask as it is posted, so a later
                            // tap can cancel it or run it early.
                            handler.postDelayed(activity.pendingTapTask = new TaskRunner(activity, channel, 18), 400L);
                        }
                    }
                }
                return VoidResult.UNIT;
            }
            case 11: {
                int position = (Integer) obj;
                ChannelAdapter channelAdapter = activity.channelAdapter;
                if (channelAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
                }
                Channel channel = (Channel) ListUtils.getOrNull(position, channelAdapter.items);
                if (channel != null) {
                    // Unlike the tap path, this opens the channel at once, with no double-tap
                    // wait.
                    activity.openChannel(channel, position);
                }
                return VoidResult.UNIT;
            }
            case 12: {
                Channel channel = (Channel) obj;
                channel.getClass();
                // Favourite status is looked up by streamId and returned as a boxed Boolean.
                return activity.favoriteIds.contains(channel.streamId);
            }
            case 13: {
                // The position selects a search result. Each result subtype has its own action,
                // and a result that is null or matches no subtype does nothing.
                Equivalent equivalent = (Equivalent) ListUtils.getOrNull((Integer) obj, activity.searchResults);
                if (equivalent instanceof ProgrammeItem) {
                    activity.closeSearch();
                    activity.hideGuide();
                    activity.playChannel(((ProgrammeItem) equivalent).channel);
                } else if (equivalent instanceof ChannelItem) {
                    activity.closeSearch();
                    activity.hideGuide();
                    activity.playChannel(((ChannelItem) equivalent).channel);
                } else if (equivalent instanceof CategoryHit) {
                    activity.closeSearch();
                    View startScreen = activity.startScreen;
                    if (startScreen == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                        throw null;
                    }
                    // The start screen is hidden only when it is currently visible.
                    if (startScreen.getVisibility() == View.VISIBLE) {
                        activity.hideStartScreen();
                    }
                    CategoryHit categoryHit = (CategoryHit) equivalent;
                    if (categoryHit.kind.equals("live")) {
                        // groupMode is cleared directly, not through setGroupMode, before the live
                        // category is opened.
                        activity.groupMode = false;
                        activity.openLiveCategory(categoryHit.category.id);
                    } else {
                        activity.hideGuide();
                        VodBrowser vodBrowser = activity.vodScreen;
                        if (vodBrowser == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vodScreen");
                            throw null;
                        }
                        // Only the kind "series" sets series mode; any other kind that is not
                        // "live" opens the browser in vod mode.
                        boolean series = categoryHit.kind.equals("series");
                        String categoryId = categoryHit.category.id;
                        categoryId.getClass();
                        vodBrowser.isSeries = series;
                        View root = vodBrowser.screenView;
                        root.setVisibility(View.VISIBLE);
                        root.bringToFront();
                        vodBrowser.setDetailsVisible(false);
                        vodBrowser.selectedCategory = -1;
                        String type = !vodBrowser.isSeries ? "vod" : "series";
                        // The VOD browser is shown and brought to the front with details hidden
                        // and no selected category; the category's items are then loaded on the
                        // browser's executor (MainTask kind 5).
                        vodBrowser.executor.execute(new MainTask(vodBrowser, type, categoryId, 5));
                    }
                } else if (equivalent instanceof GameSlot) {
                    GameSlot gameSlot = (GameSlot) equivalent;
                    long syncedTime = TypefaceLoader.lastUpdateMillis;
                    // A slot that has already started (start ≤ now on the synced clock) plays at
                    // once; a future slot is scheduled for recording instead.
                    if (gameSlot.start <= (syncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime : System.currentTimeMillis())) {
                        activity.closeSearch();
                        activity.hideGuide();
                        activity.playChannel(gameSlot.channel);
                    } else {
                        Channel channel = gameSlot.channel;
                        long start = gameSlot.start;
                        Long stop = gameSlot.stop;
                        // Without a known end, assume a three-hour slot
                        long end = stop != null ? stop.longValue() : 10800000L + start;
                        TimeZone timeZone = ProgrammeDates.UTC;
                        String title = ProgrammeDates.normalizeText(gameSlot.channel.name);
                        // The recording entry takes its title from the channel name after
                        // normalizeText, with an empty second text field.
                        activity.scheduleProgramme(channel, new ProgrammeEntry(title, "", start, end), "record");
                    }
                } else if (equivalent instanceof UpcomingItem) {
                    UpcomingItem upcomingItem = (UpcomingItem) equivalent;
                    // An upcoming programme is always scheduled for recording, and this path
                    // neither closes the search nor hides the guide.
                    activity.scheduleProgramme(upcomingItem.channel, upcomingItem.programme, "record");
                } else if (equivalent instanceof MovieHit) {
                    activity.closeSearch();
                    activity.hideGuide();
                    VodBrowser vodBrowser = activity.vodScreen;
                    if (vodBrowser == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodScreen");
                        throw null;
                    }
                    // Movie and show hits both go through openItem, with the other argument null.
                    vodBrowser.openItem(((MovieHit) equivalent).movie, null);
                } else if (equivalent instanceof ShowHit) {
                    activity.closeSearch();
                    activity.hideGuide();
                    VodBrowser vodBrowser = activity.vodScreen;
                    if (vodBrowser == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodScreen");
                        throw null;
                    }
                    vodBrowser.openItem(null, ((ShowHit) equivalent).show);
                }
                return VoidResult.UNIT;
            }
            case 14: {
                Channel channel = (Channel) obj;
                channel.getClass();
                activity.showChannelInfo(channel);
                return VoidResult.UNIT;
            }
            case 15: {
                Channel channel = (Channel) obj;
                channel.getClass();
                Object programmes;
                if (channel.epgId.length() == 0) {
                    programmes = EmptyList.INSTANCE;
                } else {
                    // The programme window is computed from the same synced clock used elsewhere
                    // in this class.
                    long syncedTime = TypefaceLoader.lastUpdateMillis;
                    long now = syncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime : System.currentTimeMillis();
                    EpgDatabaseHelper epgDatabaseHelper = activity.epg;
                    if (epgDatabaseHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("epg");
                        throw null;
                    }
                    String epgId = channel.epgId.toLowerCase(Locale.ROOT);
                    epgId.getClass();
                    // From one hour ago up to one week ahead
                    programmes = epgDatabaseHelper.queryProgrammes(epgId, now - 3600000L, now + 604800000L);
                }
                return programmes;
            }
            case 16: {
                int step = (Integer) obj;
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // The EPG shift is clamped to ±12 hours: a stored 11 with step +3 gives 12, and
                // -12 with step -1 stays -12.
                int shiftHours = AppUtils.clamp(state.prefs.getInt("epg_shift_hours", 0) + step, -12, 12);
                state.prefs.edit().putInt("epg_shift_hours", shiftHours).apply();
                EpgDatabaseHelper epgDatabaseHelper = activity.epg;
                if (epgDatabaseHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epg");
                    throw null;
                }
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // The value is read back from preferences and converted to milliseconds; a shift
                // of -2 hours gives timeOffset -7,200,000.
                epgDatabaseHelper.timeOffset = state2.prefs.getInt("epg_shift_hours", 0) * 3600000L;
                // The cached rows hold the old shift.
                activity.epgGrid.programmeCache.clear();
                View view = activity.epgGrid;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epgGrid");
                    throw null;
                }
                // The grid is redrawn after its programme cache is cleared, so the new rows are
                // fetched with the new offset.
                view.invalidate();
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 17: {
                int step = (Integer) obj;
                List formats = MainActivity.FORMAT_OPTIONS;
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                int currentIndex = 0;
                // A stored override that is missing or not in FORMAT_OPTIONS counts as index 0.
                int found = formats.indexOf(state.prefs.getString("format_override", null));
                if (found >= 0) {
                    currentIndex = found;
                }
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // floorMod keeps negative steps in range: with four options, index 0 and step -1
                // select index 3.
                Strings.putString(state2.prefs, "format_override", (String) formats.get(Math.floorMod(currentIndex + step, formats.size())));
                StateStore state3 = activity.state;
                if (state3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                String format = state3.prefs.getString("format_override", null);
                Log.i("IPTV", "SETTINGS stream format ".concat(format == null ? "auto" : format));
                Channel channel = activity.currentChannel;
                // The current channel is restarted so the new format takes effect, unless it is
                // playing a recording.
                if (channel != null && !activity.isRecordingPlayback(channel)) {
                    activity.playChannel(channel);
                }
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 18: {
                ((Integer) obj).getClass();
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                boolean passthrough = !state.prefs.getBoolean("audio_passthrough", false);
                state.prefs.edit().putBoolean("audio_passthrough", passthrough).apply();
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                Log.i("IPTV", "SETTINGS audio pass-through " + state2.prefs.getBoolean("audio_passthrough", false));
                // The player is rebuilt so the new pass-through setting applies, and a toast
                // reports the change.
                activity.rebuildPlayer();
                activity.showToast(activity.formatString(new Object[0], R.string.sound_changed));
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 19: {
                ((Integer) obj).getClass();
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // Stored as the negation of the current value, defaulting to false, so the first
                // call turns it on.
                boolean previewHighlighted = !state.prefs.getBoolean("preview_highlighted", false);
                state.prefs.edit().putBoolean("preview_highlighted", previewHighlighted).apply();
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                Log.i("IPTV", "SETTINGS preview highlighted " + state2.prefs.getBoolean("preview_highlighted", false));
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 20: {
                ((Integer) obj).getClass();
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // setLiveCaptions receives the opposite of the current state and does the saving
                // and applying.
                activity.setLiveCaptions(!state.isLiveCc());
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 21: {
                int step = (Integer) obj;
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                int capPosition = state.getCapPosition();
                // The caption position cycles through three values under a per-profile key;
                // position 0 with step -1 gives 2.
                state.prefs.edit().putInt(state.profileKey("cap_position"), Math.floorMod(capPosition + step, 3)).apply();
                activity.applyCaptionPosition();
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                Log.i("IPTV", "SETTINGS caption position " + state2.getCapPosition());
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 22: {
                int step = (Integer) obj;
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                int pictureMode = state.prefs.getInt("picture_mode", 0);
                // The picture mode cycles through three values under a global key, not a
                // per-profile one, and is then applied with applyPictureMode.
                state.prefs.edit().putInt("picture_mode", Math.floorMod(pictureMode + step, 3)).apply();
                activity.applyPictureMode();
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 23: {
                ((Integer) obj).getClass();
                ParentalControl parentalControl = activity.parental;
                if (parentalControl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parental");
                    throw null;
                }
                // Turning parental control on needs no PIN: parental_off is set to false and
                // pinVerified is cleared, so a later protected action asks for the PIN again.
                if (!parentalControl.isParentalEnabled()) {
                    ParentalControl parentalControl2 = activity.parental;
                    if (parentalControl2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parental");
                        throw null;
                    }
                    parentalControl2.settings.prefs.edit().putBoolean("parental_off", false).apply();
                    parentalControl2.pinVerified = false;
                    Log.i("IPTV", "PARENTAL on");
                    activity.refreshSettings(true);
                } else {
                    // Turning it off runs MainActivityTask2 kind 18, directly when unlocked or
                    // after a successful PIN while locked.
                    MainActivityTask2 command = new MainActivityTask2(activity, 18);
                    ParentalControl parentalControl2 = activity.parental;
                    if (parentalControl2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parental");
                        throw null;
                    }
                    if (parentalControl2.isLocked()) {
                        activity.requestPin(command);
                    } else {
                        command.invoke();
                    }
                }
                return VoidResult.UNIT;
            }
            case 24: {
                int step = (Integer) obj;
                PeriodicTask periodicTask = activity.clockTask;
                StateStore state = activity.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // The clock mode cycles over the number of time format options, and the static
                // timeFormatMode is then set from the stored value so every formatter reads the
                // new mode.
                int clockMode = state.prefs.getInt("clock_mode", 0) + step;
                int size = ClockFormats.timeFormatOptions.size();
                state.prefs.edit().putInt("clock_mode", Math.floorMod(clockMode, size)).apply();
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                ClockFormats.timeFormatMode = state2.prefs.getInt("clock_mode", 0);
                activity.updateClock();
                // The pending clock task is removed before running it at once, so the clock
                // updates now without also firing on its old schedule.
                activity.handler.removeCallbacks(periodicTask);
                periodicTask.run();
                View view = activity.epgGrid;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epgGrid");
                    throw null;
                }
                view.invalidate();
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 25: {
                int step = (Integer) obj;
                List zoneIds = ClockFormats.zoneIds;
                StateStore state = activity.state;
                PeriodicTask periodicTask = activity.clockTask;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                int currentIndex = 0;
                // A saved zone that is not in zoneIds counts as index 0.
                int found = zoneIds.indexOf(state.getTimeZone());
                if (found >= 0) {
                    currentIndex = found;
                }
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                String zoneId = (String) zoneIds.get(Math.floorMod(currentIndex + step, zoneIds.size()));
                zoneId.getClass();
                Strings.putString(state2.prefs, "time_zone", zoneId);
                StateStore state3 = activity.state;
                if (state3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                String selectedZone = state3.getTimeZone();
                Object defaultZone = ClockFormats.zoneProvider.getValue();
                defaultZone.getClass();
                TimeZone fallbackZone = (TimeZone) defaultZone;
                // An empty setting means the device's own zone
                TimeZone.setDefault(selectedZone.length() != 0 ? TimeZone.getTimeZone(selectedZone) : fallbackZone);
                StateStore state4 = activity.state;
                if (state4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                String shownZone = state4.getTimeZone();
                // The log shows an empty zone setting as "TV".
                Log.i("IPTV", "SETTINGS time zone '" + (shownZone.length() == 0 ? "TV" : shownZone) + "'");
                activity.updateClock();
                activity.handler.removeCallbacks(periodicTask);
                periodicTask.run();
                View view = activity.epgGrid;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epgGrid");
                    throw null;
                }
                view.invalidate();
                activity.refreshSettings(true);
                return VoidResult.UNIT;
            }
            case 26: {
                int position = (Integer) obj;
                // MainActivityTask kind 4 is posted with the position, so the work runs after this
                // call returns.
                activity.handler.post(new MainActivityTask(activity, position, 4));
                return VoidResult.UNIT;
            }
            case 27: {
                String track = (String) ListUtils.getOrNull((Integer) obj, activity.trackOptions);
                // Choosing the track that is already current does nothing, as does a position the
                // lookup cannot resolve.
                if (track != null && !track.equals(activity.currentTrack)) {
                    activity.selectTrack(track);
                }
                return VoidResult.UNIT;
            }
            case 28: {
                ((Integer) obj).getClass();
                // Input that arrives within 500 ms of panelOpenedAt on the uptime clock is
                // ignored, so the panel stays open.
                if (SystemClock.uptimeMillis() - activity.panelOpenedAt > 500L) {
                    activity.dismissPanel();
                }
                return VoidResult.UNIT;
            }
            default: {
                Category category = (Category) obj;
                category.getClass();
                ChannelDatabase channelDatabase = activity.cache;
                if (channelDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cache");
                    throw null;
                }
                Channel channel;
                // Sort mode 0 is used here whatever sort the user picked, so the choice does not
                // depend on the current sort setting.
                ListIterator listIterator = channelDatabase.getChannelsByCategory(0, category.id).listIterator(0);
                // First real channel of the category that has an icon
                while (true) {
                    Iterator listCursor = (Iterator) listIterator;
                    if (listCursor.hasNext()) {
                        Channel candidate = (Channel) listCursor.next();
                        if (!candidate.isSeparator && !StringUtils.isBlank(candidate.icon)) {
                            channel = candidate;
                            break;
                        }
                    } else {
                        channel = null;
                        break;
                    }
                }
                // null is returned when the category has no non-separator channel with a non-blank
                // icon.
                return channel;
            }
        }
    }
}
