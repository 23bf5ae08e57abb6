/*
 * Runs the app as one Android activity. It inflates activity_main, finds its panels by tag, builds
 * the stores, databases, ExoPlayer and recorder, and hands click, key and grid events to numbered
 * dispatch objects that read and write this class's public fields. Provider data starts from the
 * active line's credentials: fetchChannels and refreshCatalog run on the executors and fill the
 * channel and VOD databases, then loadCategories, loadChannels and showGuideList turn that data
 * into the adapters and the guide grid on the main handler. Playback of every kind goes through
 * playUrl into the single player. Start-up order matters, because each step reads fields the one
 * before it set: views, then parts, then player, then bindings, then periodic work. Timed work
 * shares one main-looper handler, and each runnable is one final field, so the
 * removeCallbacks-then-postDelayed pairs used throughout restart a timer instead of stacking
 * copies.
 */
package com.prisalia.iptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AccountInfo;
import unnamed.Action;
import unnamed.ActionClickListener;
import unnamed.ActionSpec;
import unnamed.ActionTask;
import unnamed.ActivityAction;
import unnamed.ApiClient;
import unnamed.AppLanguage;
import unnamed.AppUtils;
import unnamed.AudioSinkRenderersFactory;
import unnamed.ButtonClickListener;
import unnamed.Callback;
import unnamed.CatalogFetcher;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.CategoryHit;
import unnamed.Channel;
import unnamed.ChannelAdapter;
import unnamed.ChannelDatabase;
import unnamed.ChannelItem;
import unnamed.ChannelSlot;
import unnamed.ClockFormats;
import unnamed.CrashReportingHandler;
import unnamed.CredentialStore;
import unnamed.Credentials;
import unnamed.DriveEventReceiver;
import unnamed.EpgDatabaseHelper;
import unnamed.EpisodeRow;
import unnamed.Equivalent;
import unnamed.FilteredItemLoader;
import unnamed.FunctionSwitch;
import unnamed.GameSlot;
import unnamed.Header;
import unnamed.ImageCache;
import unnamed.LatestVersion;
import unnamed.Lazy;
import unnamed.Licence;
import unnamed.ListUtils;
import unnamed.LogoCacheClearAction;
import unnamed.MainActionRunner;
import unnamed.MainActivityRunnable;
import unnamed.MainActivityTask;
import unnamed.MainActivityTask2;
import unnamed.MainActivityTask3;
import unnamed.MainActivityTask4;
import unnamed.MainPlayerListener;
import unnamed.MainTask;
import unnamed.MapKeySet;
import unnamed.MatchResult;
import unnamed.MenuItem;
import unnamed.MovieHit;
import unnamed.MultiTaskRunnable;
import unnamed.ParentalControl;
import unnamed.PeriodicTask;
import unnamed.PinPadOverlay;
import unnamed.PlaybackLauncher;
import unnamed.PlaybackStallLogger;
import unnamed.PlayerActionHandler;
import unnamed.PlayerStatus;
import unnamed.Playlist;
import unnamed.PlaylistMenuAction;
import unnamed.Profile;
import unnamed.ProfileAction;
import unnamed.ProgrammeEntry;
import unnamed.ProgrammeItem;
import unnamed.ProviderException;
import unnamed.ReceiverCompat;
import unnamed.RecordDirCycler;
import unnamed.RecordDirCycler2;
import unnamed.RecordSession;
import unnamed.Recording;
import unnamed.RecordingAction;
import unnamed.RecordingDataSourceFactory;
import unnamed.RecordingSchedule;
import unnamed.Reminder;
import unnamed.ReminderActionSupplier;
import unnamed.ScheduleItem;
import unnamed.ScheduleStore;
import unnamed.ScheduledTask;
import unnamed.ScheduledTaskCallable;
import unnamed.SearchSources;
import unnamed.SearchTask;
import unnamed.SearchWatcher;
import unnamed.SettingsAction;
import unnamed.SupportCodeVerifier;
import unnamed.ShiftHoursAction;
import unnamed.ShowHit;
import unnamed.SlotSaveTask;
import unnamed.StateStore;
import unnamed.StatusHolder;
import unnamed.StorageVolume2;
import unnamed.SubmitActionListener;
import unnamed.TaskRunner;
import unnamed.TaskRunner2;
import unnamed.TextTrackInfo;
import unnamed.Thunk;
import unnamed.TimeShiftAction;
import unnamed.TimeShiftUpdater;
import unnamed.TimeshiftPlaylist;
import unnamed.TrackInfo;
import unnamed.TypefaceLoader;
import unnamed.UiActions;
import unnamed.UpcomingItem;
import unnamed.VodBrowser;
import unnamed.VodDatabase;
import unnamed.VodItem;
import unnamed.VodRefreshTask;

/**
 * The only activity: it builds the screen from activity_main.xml, creates the app's parts (stores,
 * databases, player, recorder, panel client) and joins them to the dispatch classes, which hold
 * most of the behaviour as numbered cases.
 */
public final class MainActivity extends Activity {
    // A class-initialisation marker the minified code read (CheckHelpers, out of the build); it carries no state.
    public static boolean sharedFlag;
    public static final boolean DEBUG = false;
    /** The version the panel and the update check compare against (versionCode 23). */
    public static final String VERSION_NAME = "0.3.20";

    /** Read by RecordAlarmReceiver/RecordService: the activity records itself while it plays. */
    public static volatile boolean playerOnScreen;
    /** Read by VoiceKeyService: it takes the voice keys only while this is on. */
    public static volatile boolean settingEnabled;
    /** The in-app scheduler (MainActivityTask4 case 3) runs only while this is on. */
    public static boolean schedulerActive;
    /**
     * Static, so a value set before the activity is recreated is still there when the new
     * instance's onCreate reads it and puts it back to false.
     */
    public static boolean restartingForLanguage;
    /**
     * Static and written once, in createParts, as the negation of what MainActivityTask3 kind 7
     * returns; other classes can read it without a reference to this activity.
     */
    public static boolean tvMode;

    /** The stream formats the format stepper cycles through (null = the provider's default). */
    public static final List<String> FORMAT_OPTIONS = Arrays.asList(null, "ts", "m3u8");
    /** Profile avatar colours, one per new profile in turn. */
    public static final List<String> PROFILE_COLORS =
            Arrays.asList("#E53935", "#1E88E5", "#43A047", "#FB8C00", "#8E24AA", "#00ACC1");
    /** The values a profile setting cycles through (ChannelSwitcher). */
    public static final List<String> PROFILE_VALUES = PROFILE_COLORS;
    /** The languages offered for movie subtitles and audio (the app's own: AppLanguage). */
    public static final List<String> supportedLanguages =
            Arrays.asList("en", "de", "fr", "es", "it", "pt", "nl", "pl", "tr", "ar");

    // The app's parts.
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same object as handler; posting or removing through either name acts on one message
     * queue.
     */
    public final Handler mainHandler = handler;
    /**
     * A cached pool that starts threads as needed, so network jobs (channel refresh, catalogue,
     * guide download, search, catch-up list, check-in, update download) can run side by side;
     * onDestroy interrupts them with shutdownNow.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One worker thread: jobs run one after another in the order they were submitted, which the
     * system page relies on when it queues a catalogue clear and then a count; onDestroy only
     * calls shutdown, so queued jobs still finish.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * The preferences wrapper (prefs, profile and scope keys, favourites, recent list, sort mode);
     * createParts builds it first because most other parts read it.
     */
    public StateStore state;
    /**
     * The playlist store: loadServers, saveServers, getActiveServer and getActiveCredentials read
     * it, and switchToPlaylist also writes its "active" key directly.
     */
    public CredentialStore store;
    /**
     * A second CredentialStore, built from the activity itself rather than through the (Context)
     * cast used for store; the reminder lookups (hasReminder, remindersNow) go through this one.
     */
    public CredentialStore reminders;
    /**
     * The panel client; createParts gives it the state store and the device info object.
     */
    public MatchResult panel;
    /**
     * The timed channel slots; MatchResult.slotsNow reads its list for the guide marks, the
     * schedule timeline, the slot editor and openSlot.
     */
    public MatchResult slots;
    /**
     * Recording bookings: loadListNow, saveList and scheduleAlarm, and its prefs hold the
     * "next_id" counter the record dialog draws booking ids from.
     */
    public ScheduleStore schedules;
    /**
     * The live category and channel tables that replaceAll fills after a provider refresh, and
     * that the lists, zapping, number entry, search and reminders query.
     */
    public ChannelDatabase cache;
    /**
     * The movie and series catalogues and the "progress" table that saveVodProgress writes.
     */
    public VodDatabase vod;
    /**
     * The guide programme store; its timeOffset shifts programme times by the hours set on the
     * guide page.
     */
    public EpgDatabaseHelper epg;
    public ParentalControl parental;
    /**
     * The same object as parental.
     */
    public ParentalControl parentalControl;
    /**
     * The full-screen PIN pad; while it is visible topLayer returns it and playerBare treats the
     * player as covered.
     */
    public PinPadOverlay pinPad;
    /**
     * The one recorder of the process; recording, channel, title and serviceId on it tell the
     * screen what is being recorded and by whom.
     */
    public RecordSession recorder;
    /**
     * Replaced as a whole by rebuildPlayer, so code should read this field each time rather than
     * keep the object.
     */
    public ExoPlayer player;
    /**
     * A tap on it and OK on the bare player both run ActionClickListener kind 28.
     */
    public PlayerView playerView;
    /**
     * One object acting as the HTTP transfer listener and as an analytics listener of the player,
     * and owning the rebuffer runnable the handler polls.
     */
    public PlaybackStallLogger stallLogger;
    /**
     * The same object as stallLogger.
     */
    public PlaybackStallLogger playbackStats;
    /**
     * The guide grid; bindViews gives it callbacks for logos, a chosen programme, row changes,
     * programme loading and the remind, record and slot marks.
     */
    public EpgGridView epgGrid;
    public ScheduleTimelineView scheduleTimeline;
    /**
     * The movies and series browser, built in bindViews once vod and posterCache exist.
     */
    public VodBrowser vodScreen;
    /**
     * The active line; null until a playlist is stored, and fetchChannels, refreshCatalog,
     * refreshEpg, showCatchup and checkConnection return early while it is null.
     */
    public Credentials credentials;
    public String deviceId;
    /**
     * Channel logos; the several logo getters below all return this one cache.
     */
    public ImageCache logoCache;
    /**
     * Movie and series posters, for the VOD browser and the movie and series hub tiles.
     */
    public ImageCache posterCache;
    /**
     * Kept so onDestroy can unregister the very instance that was registered.
     */
    public DriveEventReceiver driveReceiver;

    // Views.
    public ViewGroup rootLayout;
    /**
     * The hub; while it is shown setStartScreenVisible keeps playerOnScreen false.
     */
    public View startScreen;
    /**
     * The channel list screen, with the category column and the channel column.
     */
    public View mainPanel;
    /**
     * The same view as categoryList (findViews); list mode hides it.
     */
    public View sidePanel;
    /**
     * The same view as infoBar.
     */
    public View overlayPanel;
    public RecyclerView categoryList;
    public RecyclerView channelList;
    public View guide;
    public View settingsPanel;
    public RecyclerView settingsList;
    public View settingsHeader;
    /**
     * Shown only on the top level of the settings, where the sections are listed.
     */
    public View settingsSubPanel;
    public View infoBar;
    /**
     * The short channel or recording banner; showChannelInfo and showTitle fill it and post
     * hideInfoTask 5 s later.
     */
    public View channelBanner;
    public View statusText;
    public View messagePanel;
    public View bufferBadge;
    /**
     * Shows the recording's title while recorder.recording is true (updateRecordingIndicator).
     */
    public TextView recBadge;
    public TextView reminderPanel;
    /**
     * The loading sign; playUrl shows it at each start and showPlaybackError hides it.
     */
    public View tuneOverlay;
    public View quickMenu;
    /**
     * Points at settingsList only while the system page is built, else null; hideSettingsPanel
     * clears it.
     */
    public View trackMenu;
    /**
     * The choice card; showOptionsDialog stores the card it fills here each time.
     */
    public View dialogView;
    public View licenceScreen;
    public View recScreen;
    public View supScreen;
    public View searchPanel;
    public EditText searchInput;
    public RecyclerView searchList;
    public TextView searchStatus;
    public View disclaimer;
    /**
     * The open card while a dialog shows; closeOverlays and dismissPrompt set it back to null.
     */
    public View activeDialog;
    /**
     * What BACK runs after it closes the dialog; showInfoDialog sets it and goBack clears it
     * before running it.
     */
    public Object dialogBackAction;
    /**
     * dismissOverlay hides it and sets it back to null.
     */
    public View activeOverlay;
    public Object overlayTarget;

    // Adapters and list state.
    public CategoryAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    /**
     * The same adapter class as the category menu, with a focus callback that does nothing and
     * clicks that go by position to onSettingsClick.
     */
    public CategoryAdapter settingsAdapter;
    public CategoryAdapter searchAdapter;
    public Lazy cardAdapterHolder;
    public Lazy rows;
    public Lazy longTileInterval;
    /**
     * The menu's categories in display order, pinned first; category i is row i + 4 of
     * categoryAdapter because of the four header rows.
     */
    public List<Category> categories = new ArrayList<>();
    /**
     * Every stored category, hidden ones too, as edit mode lists them; edit row n + 1 is element
     * n.
     */
    public List editCategories = new ArrayList();
    /**
     * The channel list last shown; zap steps through it.
     */
    public List categoryChannels = new ArrayList();
    /**
     * The rows of the page now shown, as setSettingRows stored them.
     */
    public List settingItems = new ArrayList();
    /**
     * prepareSettings empties this and settingsActions; when either holds rows, currentSettingRows
     * reads it before settingItems.
     */
    public List settingsRows = new ArrayList();
    public List settingsActions = new ArrayList();
    public List playerActions = new ArrayList();
    public List<String> trackOptions = new ArrayList<>();
    public List searchResults = new ArrayList();
    public List<String> liveResults = new ArrayList<>();
    public List<String> movieResults = new ArrayList<>();
    public List<String> seriesResults = new ArrayList<>();
    public List<String> liveTileItems = new ArrayList<>();
    public List<String> movieTileItems = new ArrayList<>();
    public List<String> seriesTileItems = new ArrayList<>();
    /**
     * Minutes offered for the sleep timer; setSleepTimer takes one of these, or 0 for off.
     */
    public List<Integer> sleepOptions = Arrays.asList(15, 30, 45, 60, 90, 120);
    /**
     * Stream ids marked as favourites, kept in step with the stored list by toggleFavourite and
     * rebuilt by showGuideList.
     */
    public Set<Long> favoriteIds = new HashSet<>();
    public Set<String> warnedDrives = new HashSet<>();
    /**
     * Starts as the empty immutable list; renderSubtitleCues hands whatever is here to the
     * subtitle view.
     */
    public List<Cue> subtitleCues = Collections.emptyList();
    /**
     * True while the category column is hidden and the channel column has the screen.
     */
    public boolean listMode;
    /**
     * Also stored as "group_mode"; the fourth menu header row's icon follows it.
     */
    public boolean groupMode;
    /**
     * While true, loadCategories returns hidden categories too and list mode keeps the side panel;
     * closeOverlays clears it.
     */
    public boolean editingCategories;
    /**
     * The category index (not the menu row) last selected; -1 until one is.
     */
    public int lastCategoryIndex = -1;
    /**
     * -1, or the category index loadPendingCategory will select.
     */
    public int pendingCategoryIndex = -1;
    public int pendingTapIndex = -1;
    /**
     * The channel number being typed on the remote; -1 while none is being typed.
     */
    public int pendingPosition = -1;
    /**
     * Picks which URL a hub tile shows, taken modulo the list's size in updateTile.
     */
    public int tileRotation;

    // Playback state.
    public Channel currentChannel;
    /**
     * The channel with the list focus; the yellow key and resolveSelectedChannel prefer it to the
     * playing one.
     */
    public Channel focusedChannel;
    public Channel highlightedChannel;
    public Channel selectedChannel;
    /**
     * The zap target waiting for zapTask; a further CH+ or CH- before it fires steps on from here,
     * not from the playing channel.
     */
    public Channel pendingChannel;
    /**
     * Kept when VOD clears the live state, so closeVod can tune back to it.
     */
    public Channel lastChannel;
    public Channel channelToRestore;
    public Channel channelSnapshot;
    /**
     * Non-null while a movie, episode or catch-up programme plays; key handling and the playback
     * methods test it to tell VOD from live TV.
     */
    public VodItem currentVod;
    public Recording currentRecording;
    public Object playingRecording;
    /**
     * The TimeshiftPlaylist made by pauseLive; non-null means live TV is paused or playing from
     * the local copy.
     */
    public Object pausedCopy;
    public Object replaySession;
    public Object replayState;
    public String currentTrack;
    public String ccWarnedMediaId;
    public String audioWarnedMediaId;
    public kotlin.Triple playbackInfo; // (programmes, movies, shows) counts for the info panel
    /**
     * The last playback error text, "code message" or the message alone; panelCheckIn reports it.
     */
    public Object lastError;
    public int errorCount;
    public int screenMode;
    /**
     * retryStream stops once this reaches three; resetPlaybackState sets it back to 0.
     */
    public int retryCount;
    /**
     * Set back to 0 each time playChannel tunes.
     */
    public int reconnectCount;
    public int reconnectTotal;
    public long lastReconnectAt;
    /**
     * While true liveFormat swaps ts and m3u8.
     */
    public boolean useOtherFormat;
    public boolean firstFrameLogged;
    /**
     * Cleared by playUrl at each start.
     */
    public boolean firstFrameRendered;
    /**
     * Whether a live channel was playing when VOD started; closeVod and setVodActive read it.
     */
    public boolean resumeLiveAfterVod;
    /**
     * Passed on as the voice flag of the typed search; onActivityResult clears it.
     */
    public boolean voiceSearchActive;
    public boolean autoRefreshStats;
    public boolean autoRefreshBuffer;
    public boolean autoRefreshCodec;
    /**
     * Time since device boot when this activity object was made, not a wall clock time.
     */
    public final long bootTime = SystemClock.elapsedRealtime();
    /**
     * The same value as bootTime.
     */
    public final long appStartElapsed = bootTime;

    // Loading state.
    public Object loadedData;
    /**
     * The channel list of the last successful refresh.
     */
    public int failureCount;
    /**
     * Set back to 60 after each successful refresh.
     */
    public int retryDelaySeconds = 60;
    /**
     * Raised per refresh; the failure path hands it to MainTask kind 1.
     */
    public int refreshRequestId;
    /**
     * Raised per refresh; the success path hands it to ActionTask kind 6.
     */
    public int refreshGeneration;
    public int refreshRetryDelaySec = 30;
    public boolean refreshRetrying;
    /**
     * Set at the start of fetchChannels; a non-forced fetch is skipped while it is set, and the
     * success path clears it.
     */
    public boolean refreshing;
    public boolean loading;
    /**
     * Raised by each guide download; epgLoadRequestId and epgRefreshRequestId take the same value.
     */
    public int epgRequestId;
    public int epgLoadRequestId;
    public int epgRefreshRequestId;
    /**
     * Set by refreshEpg; with epgStartedAt it keeps a second download from starting within 10 min
     * of the first.
     */
    public boolean epgLoading;
    public long epgStartedAt;
    /**
     * Raised by each loadChannels and handed to its ActionTask.
     */
    public int guideLoadGeneration;
    /**
     * Raised by each search and handed to its SearchTask.
     */
    public int loadGeneration;
    public int currentLoadId;
    public int liveLoadId;
    /**
     * Raised per catalogue load; its value goes to both CatalogFetchers and to the result task.
     */
    public int vodLoadId;
    public boolean liveLoading;
    /**
     * A non-forced refreshCatalog is skipped while it is set.
     */
    public boolean vodLoading;
    public String lastFailedPlaylistId;
    /**
     * The playlist the form edits, set by setEditTarget; null for a new playlist.
     */
    public String pendingPlaylistId;

    // Panel, licence and update state.
    public boolean panelCheckInRunning;
    /**
     * Keeps panelCheckIn from starting a second run while one is in flight.
     */
    public int panelFailures;
    /**
     * True while the activation screen waits for a playlist; wantsFastCheckIn returns it.
     */
    public boolean activationPending;
    public long checkStartedAt;
    /**
     * Starts true; afterPanelCheckIn posts a new trial check only while it is false, and
     * switchToPlaylist sets it again.
     */
    public boolean trialCheckPending = true;
    /**
     * -1 until a booking has been warned about.
     */
    public int trialWarnedScheduleId = -1;
    /**
     * startUpdate sets it to 0 before it asks for a check-in.
     */
    public int offeredVersionCode;
    public boolean updateInstalling;
    public boolean updateRequested;
    public boolean updateForced;
    /**
     * An update waiting for the install-unknown-apps permission; onResume and pollUpdate try it
     * again.
     */
    public LatestVersion pendingUpdate;
    public Object pollTarget;
    /**
     * Set by showActivation when no playlist is stored at all.
     */
    public boolean finishOnBack;

    // Start screen, menus and settings state.
    public boolean startScreenBusy;
    /**
     * True only while closeStartScreen hides the hub.
     */
    public boolean startScreenClosing;
    public boolean startScreenLeaving;
    public boolean startScreenLocked;
    public boolean settingsDirty;
    public boolean settingsLocked;
    /**
     * settingsOpen and settingsVisible both follow setSettingsVisible, and closeOverlays clears
     * both.
     */
    public boolean settingsOpen;
    public boolean settingsVisible;
    public boolean settingsStateFlag;
    public boolean suppressSettingsScroll;
    /**
     * The page shown: null for the section list, a SETTINGS_SECTIONS name, or a list or editor
     * name such as "recordings_list", "slot" or "catchup".
     */
    public String settingsPage;
    /**
     * What BACK runs in the settings before going up a level; a Callback gets null, anything else
     * goes through runAction.
     */
    public Object settingsBackAction;
    /**
     * Run once by hideSettingsPanel and then cleared.
     */
    public Object onSettingsClosed;
    public Object focusRestoreAction;
    /**
     * The view focused before openSettings; hideSettingsPanel gives the focus back to it if it is
     * still attached.
     */
    public View lastFocus;
    public View lastFocusView;
    public View lastFocusedView;
    public View savedFocus;
    public View savedFocusView;
    public View focusedView;
    /**
     * returnToMenu gives the focus back to it when the update card closes.
     */
    public View focusBeforeUpdate;
    /**
     * The view focused when the last dialog opened; dismissPrompt gives the focus back to it.
     */
    public View returnFocusView;
    public View backTarget;
    public View slotMenuTarget;
    /**
     * uptimeMillis when the settings panel last opened.
     */
    public long panelOpenedAt;
    /**
     * A profile whose id equals this, or whose name equals pendingProfileName, gets its extra rows
     * on the profiles page.
     */
    public String selectedProfileId;
    public String pendingProfileName;
    public Object pendingSelection;
    public Object pendingSelectionSource;
    public Object pickAction;
    public Object pickCallback;
    public Object slotPickAction;
    /**
     * endPickMode clears it; BACK out of the guide also ends pick mode while it is set.
     */
    public boolean slotPickActive;
    public Callback channelPickHandler;
    /**
     * The playlists page shows speedTestResult, else this; finishSpeedTest clears it.
     */
    public String speedTestStatus;
    public String speedTestResult;
    public boolean supportSending;
    public String supportScreenshot;

    // Reminders, recordings and schedules.
    public Reminder shownReminder;
    /**
     * A booking whose pop-up shows; updateStatus drops it once its start time has come.
     */
    public RecordingSchedule upcomingSchedule;
    public int popupScheduleId = -1;
    /**
     * The elapsedRealtime at which the sleep timer ends; 0 while the timer is off.
     */
    public long sleepDeadline;
    public boolean sleepWaitNotified;
    public boolean sleepWarningShown;

    // Runnables posted on the handler (MainActivityRunnable kinds: see its cases).
    public final MainActivityRunnable checkTimeout = new MainActivityRunnable(this, 22);
    /**
     * Kind 23, also reachable as tuneWatchdogRunnable, the same object.
     */
    public final MainActivityRunnable watchdog = new MainActivityRunnable(this, 23);
    public final MainActivityRunnable tuneWatchdogRunnable = watchdog;
    /**
     * setSleepTimer removes it and posts it again 10 s after a timer is set.
     */
    public final MainActivityRunnable sleepTask = new MainActivityRunnable(this, 24);
    public final MainActivityRunnable driveCheckTask = new MainActivityRunnable(this, 28);
    public final MainActivityRunnable hideReminder = new MainActivityRunnable(this, 11);
    public final MainActivityRunnable bufferBadgeRunnable = new MainActivityRunnable(this, 10);
    public final MainActivityRunnable hideStatusTask = new MainActivityRunnable(this, 17);
    public final MainActivityRunnable hideInfoTask = new MainActivityRunnable(this, 18);
    public final MainActivityRunnable hideControlsTask = new MainActivityRunnable(this, 1);
    public final MainActivityRunnable focusTask = new MainActivityRunnable(this, 25);
    public final MainActivityRunnable zapTask = new MainActivityRunnable(this, 13);
    public final MainActivityRunnable numberZapTask = new MainActivityRunnable(this, 19);
    /**
     * playUrl removes any earlier copy and posts it 20 s after each start; showPlaybackError and
     * setLiveMode(false) remove it.
     */
    public final MainActivityRunnable tuneTimeoutRunnable = new MainActivityRunnable(this, 14);
    public final MainActivityRunnable tuneRetryRunnable = new MainActivityRunnable(this, 27);
    /**
     * driveRefresh and recordingStatusUpdater share kind 0 but are separate objects, so removing
     * one from the handler leaves the other queued.
     */
    public final MainActivityRunnable driveRefresh = new MainActivityRunnable(this, 0);
    public final MainActivityRunnable recordingStatusUpdater = new MainActivityRunnable(this, 0);
    /**
     * Posted 2 s after a start-up with a playlist, 1 s after a check-in, and at once after a
     * playlist switch.
     */
    public final MainActivityRunnable trialCheckTask = new MainActivityRunnable(this, 21);
    public final MainActivityRunnable hideCursorTask = new MainActivityRunnable(this, -1);
    /**
     * refreshEpg removes and re-posts it 12 h ahead each time a download starts.
     */
    public final MainActivityRunnable epgRefreshTask = new MainActivityRunnable(this, 26);
    /**
     * Posted once, by startPeriodicWork.
     */
    public final MainActivityTask4 scheduleTicker = new MainActivityTask4(this, 3);
    /**
     * A method reference made once, so the removeCallbacks call before each post cancels this same
     * object.
     */
    public final Runnable panelCheckInTask = this::panelCheckIn;
    /**
     * Posted at once by startPeriodicWork.
     */
    public final PeriodicTask clockTask = new PeriodicTask(this, 4);
    /**
     * Restarted each time the hub is shown.
     */
    public final PeriodicTask tileTask = new PeriodicTask(this, 0);
    /**
     * First run 30 s after start-up.
     */
    public final PeriodicTask refreshTicker = new PeriodicTask(this, 1);
    /**
     * First run 10 min (600,000 ms) after start-up.
     */
    public final PeriodicTask healthTask = new PeriodicTask(this, 2);
    /**
     * Restarted when a recording starts.
     */
    public final PeriodicTask recBadgeTask = new PeriodicTask(this, 3);
    /**
     * Posted 2 s after the user is sent to the install permission screen.
     */
    public final PeriodicTask updatePoll = new PeriodicTask(this, 5);
    public final Runnable nextEpisodeRunnable = this::playNextEpisode;
    /**
     * Runs loadPendingCategory.
     */
    public final Runnable categoryFocusTask = this::loadPendingCategory;
    /**
     * Starts as the same object as zapTask.
     */
    public Runnable pendingTapTask = zapTask;
    /**
     * A non-forced fetch, so it does nothing while a refresh already runs; fetchChannels removes
     * it from the handler at the start of each refresh.
     */
    public final Runnable refreshTask = () -> fetchChannels(false);
    /**
     * The same object as refreshTask, so removing refreshTask also removes posts made under this
     * name or liveRefreshRunnable.
     */
    public final Runnable refreshRunnable = refreshTask;
    public final Runnable liveRefreshRunnable = refreshTask;
    /**
     * A non-forced catalogue load.
     */
    public final Runnable vodRefreshRunnable = () -> refreshCatalog(false);
    public final Runnable renderResults = this::renderTiles;
    /**
     * The typed search after the debounce; handleEditorAction and onActivityResult remove it
     * before they search at once.
     */
    public final Runnable searchTask = this::runSearch;

    /**
     * Runs before onCreate, so the resources that getString and setContentView use later already
     * carry the locale of the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The app language of the settings (SettingsAction 0 recreates the activity).
        super.attachBaseContext(AppLanguage.applyLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is copied before it is cleared, because both the log line and the posted return
        // to the language page need it after the reset.
        boolean restartedForLanguage = restartingForLanguage;
        Log.i("IPTV", "START " + VERSION_NAME + (restartedForLanguage ? " (language change)" : ""));
        restartingForLanguage = false;
        // Set before any part is created, so helpers that read these statics during createParts
        // find them.
        AppUtils.res = getResources();
        AppUtils.context = getApplicationContext();
        // Once per process: a recreated activity (language change) must not chain a second one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportingHandler)) {
            // The new handler gets the previous default handler as its second argument.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReportingHandler(getApplicationContext(),
                    Thread.getDefaultUncaughtExceptionHandler()));
        }
        // The layout must be in place before findViews looks up tags in it.
        setContentView(R.layout.activity_main);
        findViews();
        // The parts come before the player because createPlayer reads state.prefs for
        // pass-through, picture mode and live captions.
        createParts();
        createPlayer();
        // Bindings come after the parts: the channel adapter needs logoCache, and the VOD browser
        // needs vod and posterCache.
        bindViews();
        registerDriveReceiver();
        // Periodic work comes after the player because it posts the rebuffer runnable of the
        // stallLogger that createPlayer made.
        startPeriodicWork();
        // Once the window is shown (the decor view runs posts after it is attached), so the
        // screen that opens can take the focus.
        getWindow().getDecorView().post(this::startUp);
        // Posted after startUp on the same queue, so a voice-key or slot intent opens over
        // whatever startUp has shown.
        getWindow().getDecorView().post(() -> handleIntent(getIntent()));
        // Only after a language restart.
        if (restartedForLanguage) {
            // Back on the language page after SettingsAction recreated the activity; after
            // startUp, which shows and focuses the hub.
            getWindow().getDecorView().post(new MainActivityRunnable(this, 4));
        }
    }

    /**
     * The first view in the root frame's tree with this tag, or null; rootLayout must be set
     * before any lookup.
     */
    private View tagged(String tag) {
        return rootLayout.findViewWithTag(tag);
    }

    /** The front-most panel: the PIN pad, else the last shown layer of the root frame (null: none). */
    private ViewGroup topLayer() {
        // The PIN pad comes before every root layer while it is visible.
        if (pinPad != null && pinPad.isVisible()) {
            return pinPad.root;
        }
        // Walks from the last child down: later children draw on top, and show() moves each shown
        // layer to the end with bringToFront. Example: with the player, the hub and the settings
        // panel visible in that order, the settings panel is returned.
        for (int i = rootLayout.getChildCount() - 1; i >= 0; i--) {
            View layer = rootLayout.getChildAt(i);
            // The player view is passed over, as are plain views such as the status line, which
            // hold no focusable children.
            if (layer != playerView && layer instanceof ViewGroup && layer.getVisibility() == View.VISIBLE) {
                return (ViewGroup) layer;
            }
        }
        // Null when nothing but the player is visible.
        return null;
    }

    private static boolean inside(ViewGroup layer, View view) {
        // Climbs the parent chain from the view; the loop stops at a parent that is not a View,
        // which is the view root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == layer) {
                // Also true when the view is the layer itself.
                return true;
            }
        }
        return false;
    }

    /**
     * An arrow key no view took: the focus moves as the system would move it, but only within the
     * front-most panel, so it never lands on a panel or the player underneath.
     */
    private boolean moveFocusInTopLayer(KeyEvent event) {
        // Only the four arrow keys are handled; any other key returns false so dispatchKeyEvent
        // reports it as unhandled.
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return false;
        }
        ViewGroup top = topLayer();
        if (top == null) {
            // No panel in front of the player: the normal handling stands.
            return false;
        }
        View focused = getCurrentFocus();
        // The focus is outside the front panel, or nowhere: it jumps into the panel at the first
        // view found in the key's direction. The key counts as handled even when no such view
        // exists, so this key does not move the focus underneath.
        if (focused == null || !inside(top, focused)) {
            View first = android.view.FocusFinder.getInstance().findNextFocus(top, null, direction);
            if (first != null) {
                first.requestFocus(direction);
            }
            return true;
        }
        // focusSearch lets a list scroll to the row that comes next; it searches the whole window,
        // so a view outside the panel is replaced by the nearest one inside it.
        View next = focused.focusSearch(direction);
        // focusSearch found nothing, or found a view outside the panel.
        if (next == null || !inside(top, next)) {
            next = android.view.FocusFinder.getInstance().findNextFocus(top, focused, direction);
        }
        // A move onto the focused view itself is skipped; true is returned either way, so an arrow
        // at the panel's edge keeps the focus inside it.
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
        return true;
    }

    private void findViews() {
        // The first child of android.R.id.content is the root of activity_main; every tag lookup
        // below searches inside it.
        rootLayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // The casts below throw ClassCastException if a tag is moved onto a view of another type.
        playerView = (PlayerView) tagged("player");
        tuneOverlay = tagged("tune_overlay");
        channelBanner = tagged("banner");
        bufferBadge = tagged("buffer_badge");
        recBadge = (TextView) tagged("rec_badge");
        reminderPanel = (TextView) tagged("reminder_panel");
        infoBar = tagged("info_bar");
        overlayPanel = infoBar;
        statusText = tagged("status");
        messagePanel = tagged("message_panel");
        mainPanel = tagged("main_panel");
        categoryList = (RecyclerView) tagged("category_list");
        sidePanel = categoryList;
        channelList = (RecyclerView) tagged("channel_list");
        guide = tagged("guide");
        epgGrid = (EpgGridView) tagged("epg_grid");
        searchPanel = tagged("search_panel");
        searchInput = (EditText) tagged("search_input");
        searchStatus = (TextView) tagged("search_status");
        searchList = (RecyclerView) tagged("search_list");
        settingsPanel = tagged("settings_panel");
        settingsHeader = tagged("settings_header");
        settingsSubPanel = tagged("settings_sub");
        settingsList = (RecyclerView) tagged("settings_list");
        recScreen = tagged("rec_screen");
        scheduleTimeline = (ScheduleTimelineView) tagged("timeline");
        startScreen = tagged("start_screen");
        quickMenu = tagged("quick_menu");
        licenceScreen = tagged("licence_screen");
        supScreen = tagged("sup_screen");
        // The choice card is found by id; the other panels by tag.
        dialogView = findViewById(R.id.choice_card);
        disclaimer = tagged("disclaimer");
    }

    /** The stores, databases and helpers every part of the app reaches through this activity. */
    private void createParts() {
        // The state store comes first: the panel client, the guide offset, parental control, the
        // clock mode and the credentials lookups after it read it.
        state = new StateStore(this);
        store = new CredentialStore((Context) this);
        reminders = new CredentialStore(this);
        slots = new MatchResult(this);
        // The panel client: the same merged class, holding the device state and the device info.
        panel = new MatchResult();
        panel.context = state;
        panel.prefs = deviceInfo();
        schedules = new ScheduleStore((Context) this);
        cache = new ChannelDatabase(this);
        vod = new VodDatabase(this);
        epg = new EpgDatabaseHelper(this);
        // The stored hours are turned into milliseconds: a shift of 2 gives 2 × 3,600,000 =
        // 7,200,000 ms.
        epg.timeOffset = state.prefs.getInt("epg_shift_hours", 0) * 3600000L;
        // Parental control gets the state store and the activity.
        parental = new ParentalControl(state, this);
        parentalControl = parental;
        pinPad = new PinPadOverlay(this);
        // One recorder for the process: RecordService records through the same instance.
        recorder = RecordSession.cache.getInstance(getApplicationContext());
        // Kinds 19 and 18 of MainActivityTask3 return the logo and poster caches when invoked.
        logoCache = (ImageCache) new MainActivityTask3(this, 19).invoke();
        posterCache = (ImageCache) new MainActivityTask3(this, 18).invoke();
        // The static clock mode is set before anything formats a time.
        ClockFormats.timeFormatMode = state.prefs.getInt("clock_mode", 0);
        // Null when no playlist is stored yet; continueStartup then shows the activation screen.
        credentials = store.getActiveCredentials();
        deviceId = state.getDeviceId();
        // The Lazy wrappers build their values on first use, not here.
        rows = new Lazy(new MainActivityTask3(this, 8));
        cardAdapterHolder = new Lazy(new MainActivityTask3(this, 12));
        longTileInterval = new Lazy(new MainActivityTask3(this, 15));
        // The Boolean result is unboxed and negated; a null result would throw here.
        tvMode = !(Boolean) new MainActivityTask3(this, 7).invoke();
        // Static, so it describes the process rather than this instance; onCreate turns it on.
        settingEnabled = true;
    }

    /** What the panel sees of this box (check-in and support reports). */
    private JSONObject deviceInfo() {
        // Model, manufacturer, Android release and SDK level.
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER)
                    .put("android", Build.VERSION.RELEASE).put("sdk", Build.VERSION.SDK_INT);
        } catch (org.json.JSONException e) {
            // A put failure leaves the keys added before it, and the object is still returned.
            Log.w("IPTV", "PANEL device info: " + e);
        }
        return info;
    }

    /** ExoPlayer with pass-through audio and the recording tee on the HTTP source. */
    private void createPlayer() {
        // One object serves as the transfer listener of the HTTP source, an analytics listener of
        // the player and the owner of the rebuffer check.
        stallLogger = new PlaybackStallLogger();
        playbackStats = stallLogger;
        // Redirects between http and https are followed.
        androidx.media3.datasource.DefaultHttpDataSource.Factory http = new androidx.media3.datasource.DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(stallLogger);
        // Every network read of the player goes through RecordingDataSourceFactory, which gets the
        // HTTP factory and the activity.
        RecordingDataSourceFactory sources = new RecordingDataSourceFactory(http, this);
        // The pass-through flag is read once, when the renderers are made; changing it later needs
        // rebuildPlayer.
        player = new ExoPlayer.Builder(this,
                new AudioSinkRenderersFactory(this, state.prefs.getBoolean("audio_passthrough", false)))
                // Local files (the paused copy, recordings) go past the HTTP-only factory.
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new androidx.media3.datasource.DefaultDataSource.Factory(this, sources)))
                .build();
        // MainPlayerListener gets the activity, to act on player events for it.
        player.addListener(new MainPlayerListener(this));
        player.addAnalyticsListener(stallLogger);
        // The logger keeps the player and PlayerActionHandler kind 3 as its session-reset action.
        stallLogger.player = player;
        stallLogger.onSessionReset = new PlayerActionHandler(this, 3);
        playerView.setPlayer(player);
        // Live TV has no on-screen controller; startPlayback turns it on for VOD and playChannel
        // turns it off again.
        playerView.setUseController(false);
        playerView.setKeepScreenOn(true);
        // These run again for each new player. setCaptions must follow build because it edits the
        // player's own track selection parameters.
        applyPictureMode();
        applyCaptionPosition();
        setCaptions(state.isLiveCc());
    }

    /**
     * Audio pass-through is fixed when the renderers are built (PlayerActionHandler 18): a new
     * player replaces the old one and the live channel plays again. VOD, recordings and a channel
     * being recorded (its bytes go through the player's source) keep theirs until the next start.
     */
    public void rebuildPlayer() {
        // Read once: the channel to restart after the swap.
        Channel channel = currentChannel;
        if (currentVod != null || playingRecording != null || channel != null && isRecordingPlayback(channel)) {
            return;
        }
        // The old logger's rebuffer runnable is taken off both the activity handler and the
        // logger's own handler before the player is released, so it does not keep polling the old
        // player; createPlayer makes a new logger, whose runnable is posted below.
        handler.removeCallbacks(stallLogger.rebufferRunnable);
        stallLogger.mainHandler.removeCallbacks(stallLogger.rebufferRunnable);
        player.release();
        createPlayer();
        handler.postDelayed(stallLogger.rebufferRunnable, 5000L);
        // Null when no live channel was set.
        if (channel != null) {
            playChannel(channel);
        }
    }

    private void click(View view, View.OnClickListener listener) {
        // A layout without the view is skipped instead of throwing.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    private View.OnClickListener thunk(Thunk action) {
        // The clicked view is ignored.
        return v -> action.invoke();
    }

    /** Adapters, grid callbacks and the click bindings of every button of the layout. */
    private void bindViews() {
        // The category menu: PlayerActionHandler kind 4 on row focus and kind 5 on a click.
        categoryAdapter = new CategoryAdapter(new PlayerActionHandler(this, 4), new PlayerActionHandler(this, 5), false);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(categoryAdapter);
        // The channel rows use the logo cache and five PlayerActionHandler kinds; kind 7 is the
        // one showChannelInfo also calls to find the programme on air.
        channelAdapter = new ChannelAdapter(logoCache, new PlayerActionHandler(this, 9), new PlayerActionHandler(this, 10),
                new PlayerActionHandler(this, 11), new PlayerActionHandler(this, 7), new PlayerActionHandler(this, 12));
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelList.setAdapter(channelAdapter);
        // A focus callback that does nothing, for lists where focusing a row should not load
        // anything.
        Callback noFocus = position -> kotlin.Unit.INSTANCE;
        // A click hands the row's position to onSettingsClick.
        settingsAdapter = new CategoryAdapter(noFocus, position -> {
            onSettingsClick((Integer) position);
            return kotlin.Unit.INSTANCE;
        }, true);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        settingsList.setAdapter(settingsAdapter);
        searchAdapter = new CategoryAdapter(noFocus, new PlayerActionHandler(this, 13), true);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        // Text changes go to SearchWatcher; the search field's IME action goes to
        // SubmitActionListener kind 0, the playlist password field's to kind 1.
        searchInput.addTextChangedListener(new SearchWatcher(this));
        searchInput.setOnEditorActionListener(new SubmitActionListener(0, null, this));
        ((EditText) findViewById(R.id.pl_f_pass)).setOnEditorActionListener(new SubmitActionListener(1, null, this));

        // The grid asks back for logos, a chosen programme, row changes and programme lists
        // through these PlayerActionHandler kinds.
        epgGrid.logoFor = new PlayerActionHandler(this, 1);
        epgGrid.onChosen = new PlayerActionHandler(this, 6);
        epgGrid.onRowChanged = new PlayerActionHandler(this, 14);
        epgGrid.loadProgrammes = new PlayerActionHandler(this, 15);
        // Remind from the grid: ScheduledTaskCallable in mode 0 for that channel and programme.
        epgGrid.onRemind = (channel, programme) -> new ScheduledTaskCallable(this, (Channel) channel, (ProgrammeEntry) programme, 0).invoke();
        // The grid's marks: a reminder matched by stream id and programme start, and a booking or
        // slot that overlaps the programme.
        epgGrid.reminded = (channel, programme) ->
                reminders.hasReminder(((Channel) channel).streamId, ((ProgrammeEntry) programme).start);
        epgGrid.recording = (channel, programme) -> isScheduled((Channel) channel, (ProgrammeEntry) programme);
        epgGrid.slotted = (channel, programme) -> hasSlot((Channel) channel, (ProgrammeEntry) programme);
        // LEFT out of the grid swaps the guide for the channel list of the current category.
        epgGrid.onExitLeft = () -> {
            hideGuide();
            openChannelList(null);
            return kotlin.Unit.INSTANCE;
        };

        // A tap on the player does what OK does on the bare player (kind 28).
        playerView.setOnClickListener(new ActionClickListener(this, 28));
        // Hub tiles each get an ActionClickListener kind; the guide, profiles, accept, decline and
        // activation buttons use Thunk objects adapted by thunk().
        click(findViewById(R.id.tile_live), new ActionClickListener(this, 0));
        click(findViewById(R.id.tile_movies), new ActionClickListener(this, 4));
        click(findViewById(R.id.tile_series), new ActionClickListener(this, 5));
        click(findViewById(R.id.tile_movies_fav), new ActionClickListener(this, 7));
        click(findViewById(R.id.tile_series_fav), new ActionClickListener(this, 8));
        click(findViewById(R.id.hub_search), new ActionClickListener(this, 9));
        // A long press on the hub search runs kind 23, the voice search whose result comes back
        // through onActivityResult; returning true consumes the press so no plain click follows.
        findViewById(R.id.hub_search).setOnLongClickListener(v -> {
            new ActionClickListener(this, 23).onClick(v);
            return true;
        });
        click(tagged("hub_watch"), new ActionClickListener(this, 14));
        click(tagged("hub_favs"), new ActionClickListener(this, 6));
        click(tagged("hub_guide"), thunk(new MainActionRunner(this, 2)));
        click(tagged("hub_rec"), new ActionClickListener(this, 2));
        click(tagged("hub_schedule"), new ActionClickListener(this, 1));
        click(tagged("hub_profiles"), thunk(new MainActionRunner(this, 13)));
        click(tagged("hub_playlists"), v -> openPlaylistManager(null));
        click(tagged("hub_settings"), new ActionClickListener(this, 15));
        click(tagged("hub_support"), new ActionClickListener(this, 10));
        click(tagged("hub_exit"), new ActionClickListener(this, 16));
        click(tagged("accept"), thunk(new MainActionRunner(this, 11)));
        click(tagged("decline"), thunk(new MainActionRunner(this, 12)));
        click(tagged("act_check"), thunk(new MainActivityTask3(this, 0)));
        click(tagged("act_add"), thunk(new MainActivityTask3(this, 2)));
        // The playlist form's submit and cancel buttons.
        click(tagged("pl_f_submit"), new ButtonClickListener(this, 0));
        click(tagged("pl_f_cancel"), new ButtonClickListener(this, 1));
        // The support screen's send and close buttons.
        click(tagged("sup_send"), new ActionClickListener(this, 18));
        click(tagged("sup_close"), new ActionClickListener(this, 11));

        // The VOD browser plays titles through PlaybackLauncher kind 0.
        vodScreen = new VodBrowser(this, vod, posterCache, new PlaybackLauncher(0, this));
        buildQuickMenu();
    }

    /** The MENU key's column: settings, channels, movies, series, favourites, recent, guide,
     *  recordings, search, catch-up (MainActivityTask2 cases 0-9). */
    private void buildQuickMenu() {
        // The quick menu is filled once, at start-up.
        LinearLayout menu = (LinearLayout) quickMenu;
        String[] labels = {"\u2699", "\uD83D\uDCFA", "\uD83C\uDFAC  " + formatString(new Object[0], R.string.movies_title),
                "\uD83C\uDF9E  " + formatString(new Object[0], R.string.series_title), "\u2665", "\uD83D\uDD58",
                "\uD83D\uDCC5", "\u23FA  " + formatString(new Object[0], R.string.recordings_title), "\uD83D\uDD0D", "\u23EA"};
        // Label i runs MainActivityTask2 kind i, so the labels' order must match the kinds.
        for (int kind = 0; kind < labels.length; kind++) {
            TextView item = makeButton(labels[kind]);
            // One action object per item, made outside the listener so each click reuses it.
            MainActivityTask2 action = new MainActivityTask2(this, kind);
            item.setOnClickListener(v -> {
                // The menu closes before the action runs, so the action starts with it gone and
                // can move the focus or open another panel.
                show(quickMenu, false);
                action.invoke();
            });
            menu.addView(item);
        }
    }

    /** MENU: the quick menu over the player; it hides itself after 8 s. */
    public void toggleQuickMenu() {
        // A second MENU closes it.
        if (shown(quickMenu)) {
            show(quickMenu, false);
            return;
        }
        // Every other panel over the player closes first, so the menu is alone.
        closeOverlays();
        show(quickMenu, true);
        // TaskRunner kind 17 gets the menu and is posted, so it runs after the visibility change
        // has been handled.
        handler.post(new TaskRunner(this, quickMenu, 17));
        // The 8 s timer restarts at each opening; showChannelInfo can move the same timer to 5 s.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 8000L);
    }

    /** True when a recording of the programme is booked (the guide marks it). */
    public boolean isScheduled(Channel channel, ProgrammeEntry programme) {
        // A booking and a programme overlap when each starts before the other ends. Example: a
        // booking 20:00–21:00 and a programme 21:00–22:00 do not overlap, because the booking's
        // end is not after the programme's start.
        for (Object item : ScheduleStore.loadListNow(schedules)) {
            RecordingSchedule schedule = (RecordingSchedule) item;
            if (schedule.channelId == channel.streamId && schedule.startMillis < programme.stop && schedule.endMillis > programme.start) {
                return true;
            }
        }
        return false;
    }

    /** True when a timed channel slot covers the programme (the guide marks it). */
    public boolean hasSlot(Channel channel, ProgrammeEntry programme) {
        // The same half-open overlap test, for slots.
        for (Object item : MatchResult.slotsNow(slots)) {
            ChannelSlot slot = (ChannelSlot) item;
            if (slot.streamId == channel.streamId && slot.start < programme.stop && slot.end > programme.start) {
                return true;
            }
        }
        return false;
    }

    /** USB drives: mounts and removals reach the recorder (DriveEventReceiver kind 0). */
    private void registerDriveReceiver() {
        // Kind 0 of DriveEventReceiver.
        driveReceiver = new DriveEventReceiver(this, 0);
        IntentFilter filter = new IntentFilter();
        // Mount, eject, unmount, removal and bad removal all reach the receiver.
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // These broadcasts carry the volume as a file: URI, and a filter that names no data scheme
        // does not match intents that carry data.
        filter.addDataScheme("file");
        // From API 33 registration goes through ReceiverCompat instead of the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(this, driveReceiver, filter);
        } else {
            registerReceiver(driveReceiver, filter);
        }
    }

    /** Clock, scheduler, check-in (from startUp), refreshes and the watchdogs. */
    private void startPeriodicWork() {
        // Static flags for the rest of the app: running until onDestroy, and the heartbeat time
        // that dispatchKeyEvent refreshes on each key.
        AppUtils.running = true;
        AppUtils.lastTickMs = SystemClock.elapsedRealtime();
        // The in-app scheduler runs only while this is set; onDestroy clears it.
        schedulerActive = true;
        // The clock and the scheduler start at once; the others after 30 s, 10 min, 5 s and 10 s.
        handler.post(clockTask);
        handler.post(scheduleTicker);
        handler.postDelayed(refreshTicker, 30000L);
        handler.postDelayed(healthTask, 600000L);
        // A ScheduledTask of kind 2 that is handed the handler itself.
        handler.post(new ScheduledTask(2, handler));
        handler.postDelayed(stallLogger.rebufferRunnable, 5000L);
        handler.postDelayed(driveCheckTask, 10000L);
        // The main-thread hang watchdog relaunches the app after 60 s without a heartbeat.
        Thread hangWatch = new Thread(new MultiTaskRunnable(19, getApplicationContext()), "hang-watchdog");
        // A daemon thread does not keep the process alive by itself.
        hangWatch.setDaemon(true);
        hangWatch.start();
        // Recordings cut short by a crash or power loss are closed and listed again.
        backgroundExecutor.execute(new MainActivityTask4(this, 17));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes a later getIntent return this intent instead of the one the activity
        // started with.
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** The voice key (VoiceKeyService) and the timed channel slot alarm (extra "slot"). */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The voice key opens the search and starts the recognizer on it.
        if (intent.getBooleanExtra("voice_key", false)) {
            Log.i("IPTV", "VOICE key");
            openSearch(true);
        }
        // -1 means no slot extra; 0 is a valid slot id.
        int slotId = intent.getIntExtra("slot", -1);
        if (slotId >= 0) {
            openSlot(slotId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 41 is the request code of the voice search; any other result is ignored here.
        if (requestCode != 41) {
            return;
        }
        // The voice search of ActionClickListener case 23.
        ArrayList<String> results = data != null ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        // A cancelled recognizer returns no results, and data itself may be null.
        if (resultCode == RESULT_OK && results != null && !results.isEmpty()) {
            // The first result is the recognizer's best match.
            String query = results.get(0);
            Log.i("IPTV", "VOICE '" + query + "'");
            openSearch(query);
            // openSearch sets the field's text, which can queue the typed search through the text
            // watcher; that queued run is removed so only the direct search below runs.
            handler.removeCallbacks(searchTask);
            runSearch(query, true);
        }
        // Cleared whatever the outcome, a cancelled recognizer included.
        voiceSearchActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turned on each time the activity comes to the front.
        AppUtils.hangCheckEnabled = true;
        // The player counts as on screen only with the hub hidden and a channel set.
        playerOnScreen = !shown(startScreen) && currentChannel != null;
        // Back from the "install unknown apps" screen (ClickHandler 3): the update installs now.
        if (pendingUpdate != null) {
            handler.post(new MainActivityTask4(this, 11));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Off while paused; saveState writes the last channel.
        playerOnScreen = false;
        saveState();
    }

    @Override
    protected void onDestroy() {
        // The flags go off before anything is released.
        AppUtils.running = false;
        schedulerActive = false;
        playerOnScreen = false;
        // Removing with null drops every pending message of this handler, which stops the periodic
        // tasks and the timers.
        handler.removeCallbacksAndMessages(null);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered.
            unregisterReceiver(driveReceiver);
        } catch (IllegalArgumentException e) {
            Log.i("IPTV", "DRIVE receiver was not registered");
        }
        // A timeshift copy still being written is finished with the reason "destroy".
        finishTimeshift(pausedCopy, "destroy");
        if (player != null) {
            player.release();
        }
        // The network pool is interrupted; the single-thread executor only gets shutdown, so jobs
        // already queued there still run. Results posted back from fetchChannels check
        // isDestroyed.
        executor.shutdownNow();
        backgroundExecutor.shutdown();
        super.onDestroy();
    }

    // ---------------------------------------------------------------------------------------
    // Remote keys.

    /** True when nothing lies over the player (keys then act on live TV). */
    private boolean playerBare() {
        // True only when no menu, screen, form, card, dialog or PIN pad lies over the player.
        return !isMenuOpen() && !shown(recScreen) && !shown(supScreen) && !shown(findViewById(R.id.pl_form))
                && !shown(findViewById(R.id.pl_cards)) && !shown(findViewById(R.id.profile_screen))
                && !shown(findViewById(R.id.activate_screen)) && !shown(updateCard()) && !shown(disclaimer)
                && !shown(licenceScreen) && (pinPad == null || !pinPad.isVisible());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Each key press refreshes the heartbeat.
        AppUtils.lastTickMs = SystemClock.elapsedRealtime();
        // The VOD controls hide 5 s after the last key.
        handler.removeCallbacks(hideCursorTask);
        // Only during VOD; live TV has no controller to hide.
        if (currentVod != null) {
            handler.postDelayed(hideCursorTask, 5000L);
        }
        // OK while a due reminder's panel shows (MainActivityTask4 case 3) watches its channel.
        if (shownReminder != null && shown(reminderPanel) && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The reminder's channel can be gone after a refresh; the panel still closes and
            // nothing is tuned.
            Channel channel = cache.findChannelById(shownReminder.streamId);
            // The pending hide is cancelled and run at once.
            handler.removeCallbacks(hideReminder);
            hideReminder.run();
            Log.i("IPTV", "REMIND watch " + (channel != null ? "'" + channel.name + "'" : "a channel no longer listed"));
            // Both branches open the channel through openChannel, which closes the overlays first.
            if (channel != null && isLocked(channel)) {
                // A locked channel asks for the PIN, as when it is opened from the list.
                requestPin(() -> {
                    openChannel(channel);
                    return kotlin.Unit.INSTANCE;
                });
            } else if (channel != null) {
                openChannel(channel);
            }
            // The key is consumed whether or not a channel was found.
            return true;
        }
        // Views get the key first; only an arrow key that nothing took on key down reaches the
        // panel-bound focus move.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return event.getAction() == KeyEvent.ACTION_DOWN && moveFocusInTopLayer(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Computed before the switch so every branch sees the same answer.
        boolean bare = playerBare();
        // The disclaimer, activation and licence screens and the PIN pad take only their own keys.
        boolean blocked = shown(disclaimer) || shown(licenceScreen) || shown(findViewById(R.id.activate_screen))
                || pinPad != null && pinPad.isVisible();
        // Only BACK and ESC get past these screens; other keys get the activity's default handling
        // only.
        if (blocked && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                goBack();
                return true;
            case KeyEvent.KEYCODE_MENU:
                // On the hub or in the settings MENU runs MainActionRunner kind 17; elsewhere it
                // toggles the quick menu.
                if (shown(startScreen) || shown(settingsPanel)) {
                    new MainActionRunner(this, 17).invoke();
                } else {
                    toggleQuickMenu();
                }
                return true;
            case KeyEvent.KEYCODE_GUIDE:
                // The same kind the hub's guide tile runs.
                new MainActionRunner(this, 2).invoke();
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                // The search opens with an empty field.
                openSearch((String) null);
                return true;
            case KeyEvent.KEYCODE_INFO:
                new MainActivityTask2(this, 19).invoke();
                return true;
            case KeyEvent.KEYCODE_TV:
                new MainActivityTask2(this, 15).invoke();
                return true;
            case KeyEvent.KEYCODE_CAPTIONS:
                // ActionClickListener kind 22, the caption action.
                new ActionClickListener(this, 22).onClick(playerView);
                return true;
            case KeyEvent.KEYCODE_MEDIA_RECORD:
            case KeyEvent.KEYCODE_PROG_RED: {
                // In the guide a future programme is booked through the record dialog, as search
                // does (the grid's hint "OK: remind or record"); elsewhere it records now.
                ProgrammeEntry next = shown(guide) && epgGrid.hasFocus() ? epgGrid.currentProgramme() : null;
                // Only a programme that has not started goes through the record dialog; without
                // grid focus, with no programme, or with one already running, the key records now.
                if (next != null && next.start > now()) {
                    // The grid's selected row indexes its channel list.
                    scheduleProgramme((Channel) epgGrid.channels.get(epgGrid.selectedRow), next, "guide");
                    return true;
                }
                // ActionClickListener kind 24, record now.
                new ActionClickListener(this, 24).onClick(playerView);
                return true;
            }
            case KeyEvent.KEYCODE_PROG_GREEN:
                // ActionClickListener kind 25.
                new ActionClickListener(this, 25).onClick(playerView);
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:
            case KeyEvent.KEYCODE_BOOKMARK:
                // In the channel list the focused row's channel, else the playing one;
                // toggleFavourite ignores null.
                toggleFavourite(focusedChannel != null && shown(mainPanel) ? focusedChannel : currentChannel);
                return true;
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
                // Not in the guide or during VOD, where the key keeps its default meaning.
                if (!shown(guide) && currentVod == null) {
                    zap(-1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (!shown(guide) && currentVod == null) {
                    zap(1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // PLAY resumes and PAUSE pauses; PLAY_PAUSE toggles on playWhenReady: with
                // playback requested it pauses, otherwise it resumes.
                boolean play = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady();
                if (play) {
                    resumePaused();
                } else {
                    pauseLive();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Seeking applies to VOD only.
                if (player != null && currentVod != null) {
                    // Ten seconds either way, clamped at 0: at 4,000 ms REWIND lands on 0 rather
                    // than -6,000.
                    player.seekTo(Math.max(0L, player.getCurrentPosition()
                            + (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? 10000L : -10000L)));
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // STOP leaves VOD first, else the timeshift copy; on plain live TV it falls
                // through to the default handling.
                if (currentVod != null) {
                    closeVod();
                    return true;
                }
                if (pausedCopy != null) {
                    exitTimeshift();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // A settings row with a stepper takes LEFT and RIGHT; stepSetting returns false
                // for other rows and the key goes on.
                if (shown(settingsPanel) && settingsList.hasFocus()
                        && stepSetting(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1)) {
                    return true;
                }
                // LEFT in the channel column while the category column is hidden.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && shown(mainPanel) && channelList.hasFocus()
                        && !shown(sidePanel)) {
                    // The category column comes back (list mode off).
                    new ActionClickListener(this, 21).onClick(channelList);
                    // The focus goes to the last selected category's row; +4 skips the header
                    // rows, and -1 becomes the first category row.
                    focusPosition(categoryList, Math.max(lastCategoryIndex, 0) + 4);
                    return true;
                }
                // On the bare player LEFT opens the channel list with its category column, RIGHT
                // posts MainActivityRunnable kind 15.
                if (bare && currentVod == null) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // listMode is reset so the category column shows.
                        listMode = false;
                        openChannelList(null);
                    } else {
                        handler.post(new MainActivityRunnable(this, 15));
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // UP and DOWN zap only on the bare player while live TV has a channel.
                if (bare && currentVod == null && currentChannel != null) {
                    zap(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (bare) {
                    // During VOD, OK shows the player's controller.
                    if (currentVod != null) {
                        playerView.showController();
                    } else {
                        new ActionClickListener(this, 28).onClick(playerView);
                    }
                    return true;
                }
                break;
            default:
                // KEYCODE_0 to KEYCODE_9 are consecutive, so the subtraction gives the digit; a
                // focused text field keeps digits as text.
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
                        && (bare || shown(mainPanel)) && !(getCurrentFocus() instanceof EditText)) {
                    typeDigit(keyCode - KeyEvent.KEYCODE_0);
                    return true;
                }
                break;
        }
        // Keys not handled above, and handled cases that broke out of the switch, get the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The system's back action goes the same way as the BACK key.
        goBack();
    }

    /** BACK closes the front-most layer; on the bare player it opens the start hub. */
    public void goBack() {
        // The checks run from the front-most layer down, and only the first one found shown is
        // closed per press.
        if (pinPad != null && pinPad.isVisible()) {
            pinPad.hide();
        } else if (shown(dialogView)) {
            dismissPrompt();
            // Taken and cleared before it runs, so the action can set a new one for a dialog it
            // opens.
            Object back = dialogBackAction;
            dialogBackAction = null;
            runAction(back);
        } else if (shown(disclaimer)) {
            // BACK on the disclaimer declines it, as the decline button does (MainActionRunner
            // kind 12).
            new MainActionRunner(this, 12).invoke();
        } else if (shown(updateCard())) {
            returnToMenu();
        } else if (shown(supScreen)) {
            setSupportVisible(false);
        } else if (shown(findViewById(R.id.pl_form))) {
            dismissForm();
        } else if (shown(findViewById(R.id.pl_cards))) {
            closePlaylistManager();
        } else if (shown(findViewById(R.id.profile_screen))) {
            show(findViewById(R.id.profile_screen), false);
            // From the profile chooser back to the hub.
            showHub();
        } else if (shown(findViewById(R.id.activate_screen))) {
            // BACK on the activation screen runs MainActivityTask3 kind 1.
            new MainActivityTask3(this, 1).invoke();
        } else if (shown(licenceScreen)) {
            // The licence screen stays while the trial is over; BACK leaves the app.
            finishAffinity();
        } else if (shown(quickMenu)) {
            show(quickMenu, false);
        } else if (shown(settingsPanel)) {
            settingsBack();
        } else if (shown(searchPanel)) {
            closeSearch();
        } else if (shown(guide)) {
            // A guide opened to pick a slot's channel leaves pick mode as well.
            if (slotPickActive) {
                exitPickMode();
            }
            hideGuide();
        } else if (shown(recScreen)) {
            show(recScreen, false);
            showHub();
        } else if (shown(findViewById(R.id.vod_screen))) {
            // The browser steps back through its own levels.
            vodScreen.handleBack();
        } else if (shown(mainPanel)) {
            // In edit mode BACK ends editing; otherwise the list closes.
            if (editingCategories) {
                finishCategoryEdit();
            } else {
                hideChannelList();
            }
        } else if (shown(infoBar) || shown(messagePanel)) {
            // Info bar and message panel close together.
            hideInfo();
            show(messagePanel, false);
        } else if (currentVod != null) {
            closeVod();
        } else if (pausedCopy != null) {
            exitTimeshift();
        } else if (!shown(startScreen)) {
            // On the bare player the hub opens through ActionClickListener kind 20; with the hub
            // already shown and nothing else, BACK does nothing.
            new ActionClickListener(this, 20).onClick(playerView);
        }
    }

    /** Favourite on/off for a channel (yellow key / bookmark). */
    public void toggleFavourite(Channel channel) {
        if (channel == null) {
            return;
        }
        // The stored list of stream ids for the current scope.
        ArrayList favourites = state.getFavourites();
        // remove with a Long removes the id if present; if nothing was removed the channel is
        // being added. Example: ids [5, 9] and channel 9 give false (removed); channel 7 gives
        // true and the list [5, 9, 7].
        boolean added = !favourites.remove(Long.valueOf(channel.streamId));
        if (added) {
            favourites.add(channel.streamId);
        }
        // Saved as a comma-separated string under the scoped key.
        state.prefs.edit().putString(state.scopeKey("favourites"), android.text.TextUtils.join(",", favourites)).apply();
        Log.i("IPTV", "FAVOURITE '" + channel.name + "' " + (added ? "added" : "removed"));
        // The status line shows one mark for added and another for removed, before the name.
        showStatus((added ? "\u2665  " : "\u2661  ") + channel.name);
        if (added) {
            favoriteIds.add(channel.streamId);
        } else {
            favoriteIds.remove(channel.streamId);
        }
        // indexOf relies on Channel's equals; -1 when the channel is not in the list shown.
        int row = channelAdapter == null ? -1 : channelAdapter.items.indexOf(channel);
        if (row >= 0) {
            // Only its row: redrawing the whole list would lose the focused row.
            channelAdapter.notifyItemChanged(row);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Strings, times and small view helpers.

    /** The synced wall clock: the panel/provider Date header when one was seen, else the device. */
    public static long now() {
        // The synced time plus what the monotonic clock has run since the sync, so changing the
        // device clock does not move it. Example: 5,000,000 ms synced at elapsed 1,000,000 ms; at
        // elapsed 1,060,000 ms now() returns 5,060,000 ms.
        long synced = TypefaceLoader.lastUpdateMillis;
        // A value of 0 or less means no sync yet, so the device clock is used.
        return synced > 0L ? synced + (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis)
                : System.currentTimeMillis();
    }

    public String formatString(Object[] args, int resId) {
        // The arguments come first and the resource id last, the reverse of getString.
        return getString(resId, args);
    }

    public String formatTime(long ms) {
        // A new formatter per call, so a changed clock mode shows at once.
        return ClockFormats.createTimeFormat(this).format(new Date(ms));
    }

    public String formatClockTime(long ms) {
        return formatTime(ms);
    }

    public String formatDate(long ms) {
        // The pattern is the locale's best order for weekday, day and short month.
        return new java.text.SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"), Locale.getDefault()).format(new Date(ms));
    }

    public String formatDateTime(long ms) {
        return formatDate(ms) + " " + formatTime(ms);
    }

    public static String formatBytes(long bytes) {
        // Decimal units: 1,500,000,000 bytes give "1.5 GB", 250,000,000 give "250 MB"; below a
        // gigabyte no decimals show. Locale.US keeps the decimal point a dot.
        if (bytes >= 1_000_000_000L) {
            return String.format(Locale.US, "%.1f GB", bytes / 1e9);
        }
        return String.format(Locale.US, "%.0f MB", bytes / 1e6);
    }

    /** Scrolls a list to the position and focuses that row once it is laid out. */
    public static void focusPosition(RecyclerView list, int position) {
        // A null list or a negative position does nothing.
        if (list == null || position < 0) {
            return;
        }
        // The row may not exist until the scroll has been laid out, so the focus is requested in a
        // post that runs later.
        list.scrollToPosition(position);
        list.post(() -> {
            // A list closed in the meantime must not take the focus from what opened since.
            if (!list.isShown()) {
                return;
            }
            // Null if the row is still not bound; the list itself takes the focus then.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
            } else {
                list.requestFocus();
            }
        });
    }

    /** Scrolls without taking the focus (the settings list follows a changed value). */
    public static void scrollToItem(RecyclerView list, int position) {
        if (list != null && position >= 0) {
            list.scrollToPosition(position);
        }
    }

    /** Shows a status line under a form; errors are red. */
    public static void showStatus(TextView view, String text, boolean error) {
        view.setText(text);
        // Red for errors, light grey otherwise.
        view.setTextColor(error ? 0xFFFF6E6E : 0xFFCFD8DC);
        view.setVisibility(View.VISIBLE);
    }

    public static String fieldText(MainActivity activity, int id) {
        // The id must name an EditText; surrounding spaces are trimmed.
        return ((EditText) activity.findViewById(id)).getText().toString().trim();
    }

    public static String countLabel(MainActivity activity, int count, String kind) {
        // The count is the string's only format argument.
        return activity.formatString(new Object[]{count}, R.string.count_titles);
    }

    public void showToast(String text) {
        // Skipped after destroy, when late callbacks can still arrive.
        if (!isDestroyed()) {
            android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_LONG).show();
        }
    }

    public void showMessage(String text) {
        showToast(text);
    }

    /** The status line at the bottom of the player; it hides itself after 5 s. */
    public void showStatus(String text) {
        // Shown in front and hidden after 5 s; a new status restarts that timer.
        TextView view = (TextView) statusText;
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        // Raised above the other layers of the root frame.
        view.bringToFront();
        handler.removeCallbacks(hideStatusTask);
        handler.postDelayed(hideStatusTask, 5000L);
    }

    /** A titled message over the player (load failures, next episode). */
    public void showMessage(String title, String body) {
        TextView view = (TextView) messagePanel;
        // Without a title only the body shows.
        view.setText(title == null ? body : title + "\n" + body);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
    }

    public void showNotice(String title, String body) {
        showMessage(title, body);
    }

    /** A one-line notice (the recording moved to another drive). */
    public void showNotice(String text) {
        showStatus(text);
    }

    public void showError(String title, String body) {
        showMessage(title, body);
    }

    public void hideKeyboard() {
        // The keyboard is hidden through the focused view's window; with no focused view nothing
        // happens.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Runs an action object of any of the app's lambda shapes. */
    public static Object runAction(Object action) {
        // Function0 is tried first, then Runnable; anything else, null included, is ignored and
        // null returned.
        if (action instanceof kotlin.jvm.functions.Function0) {
            return ((kotlin.jvm.functions.Function0) action).invoke();
        }
        if (action instanceof Runnable) {
            ((Runnable) action).run();
        }
        return null;
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public View getMainPanel() {
        return mainPanel;
    }

    public View getSidePanel() {
        return sidePanel;
    }

    public View getOverlayPanel() {
        return overlayPanel;
    }

    public View infoView() {
        return infoBar;
    }

    public View getDialogView() {
        return dialogView;
    }

    public View getLicenceScreen() {
        return licenceScreen;
    }

    /**
     * Looked up by id at each call.
     */
    public View updateCard() {
        return findViewById(R.id.update_card);
    }

    public RecyclerView getSettingsList() {
        return settingsList;
    }

    public RecyclerView getSettingsNav() {
        return (RecyclerView) findViewById(R.id.settings_nav);
    }

    public View getSettingsHeader() {
        return settingsHeader;
    }

    public View getSettingsSubPanel() {
        return settingsSubPanel;
    }

    public ImageCache getImageCache() {
        return logoCache;
    }

    public ImageCache getCardSource() {
        return posterCache;
    }

    public ImageCache getLiveTileSource() {
        return logoCache;
    }

    public ImageCache getVodTileSource() {
        return posterCache;
    }

    public ImageCache getLogoMemoryCache() {
        return logoCache;
    }

    /**
     * The same instance as getLogoMemoryCache; there is one logo cache.
     */
    public ImageCache getLogoDiskCache() {
        return logoCache;
    }

    // ---------------------------------------------------------------------------------------
    // Visibility of the screens. One screen or panel at a time is in front of the player.

    private static boolean shown(View view) {
        // A null view counts as hidden, and so does INVISIBLE.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            // GONE, so a hidden panel takes no space and no focus.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Only layers of the root frame are raised; inside a row, raising would reorder it.
            if (visible && view.getParent() == rootLayout) {
                view.bringToFront();
            }
        }
    }

    public boolean isChannelListShown() {
        return shown(mainPanel);
    }

    public boolean isMenuOpen() {
        // Any of these means a menu is open; playerBare adds the remaining screens and the PIN
        // pad.
        return shown(mainPanel) || shown(settingsPanel) || shown(guide) || shown(searchPanel) || shown(quickMenu)
                || shown(startScreen) || shown(dialogView) || shown(findViewById(R.id.vod_screen));
    }

    public boolean isBusy() {
        // True while the shared recorder records.
        return recorder != null && recorder.recording;
    }

    public boolean isPlaylistListOpen() {
        return shown(findViewById(R.id.pl_cards)) || shown(findViewById(R.id.pl_form));
    }

    public void setStartScreenVisible(boolean visible) {
        // The static flag the recorder classes read follows the hub: off while it shows.
        show(startScreen, visible);
        playerOnScreen = !visible;
        if (visible) {
            // The tile task is restarted, so repeated openings do not run two copies.
            handler.removeCallbacks(tileTask);
            handler.post(tileTask);
        }
    }

    public void hideStartScreen() {
        setStartScreenVisible(false);
    }

    public void closeStartScreen() {
        closeStartScreen(true);
    }

    /** Leaves the start hub for the player; with resume the last channel starts again. */
    public void closeStartScreen(boolean resume) {
        // Raised only for the duration of the hide call.
        startScreenClosing = true;
        hideStartScreen();
        startScreenClosing = false;
        // With a channel already set, closing the hub just reveals it; otherwise the last stored
        // channel plays.
        if (resume && currentChannel == null) {
            Channel last = resolveChannel();
            if (last != null) {
                playChannel(last);
            }
        }
    }

    public void showHub() {
        // The licence screen keeps the hub from opening while it shows.
        if (shown(licenceScreen)) {
            return;
        }
        // Panels close, the hub shows, its content is rebuilt and the live tile takes the focus.
        closeOverlays();
        setStartScreenVisible(true);
        rebuildStartScreen();
        focusStartScreen();
    }

    public void focusStartScreen() {
        // Nothing happens if the layout lacks the live tile.
        View tile = findViewById(R.id.tile_live);
        if (tile != null) {
            tile.requestFocus();
        }
    }

    public void rebuildStartScreen() {
        updateClock();
        // MainActivityTask4 kind 13 is posted, so it runs after this pass; refreshHome reloads the
        // tile pictures.
        handler.post(new MainActivityTask4(this, 13));
        refreshHome();
    }

    public void refreshStartScreen() {
        refreshStartScreen(true);
    }

    public void refreshStartScreen(boolean focus) {
        // Only while the hub shows; a hidden hub is rebuilt when showHub opens it.
        if (shown(startScreen)) {
            rebuildStartScreen();
            if (focus) {
                focusStartScreen();
            }
        }
    }

    /** The hub key (MainActivityTask2 15) toggles: the hub closes if it was shown, else opens. */
    public void updateStartScreen(boolean wasVisible) {
        // Only the opening half is done here.
        if (!wasVisible) {
            showHub();
        }
    }

    public void refreshHome() {
        // A catalogue load that ends after onDestroy still posts here; the executor is shut then.
        if (cache != null && vod != null && state != null && !isDestroyed()) {
            // VodRefreshTask runs on the single worker thread; the hidden set is computed here, on
            // the main thread, from the current categories.
            backgroundExecutor.execute(new VodRefreshTask(this, parentalHiddenCategories(), false));
        }
    }

    /** The category ids the parental control hides (adult ones while locked). */
    public Set<String> parentalHiddenCategories() {
        // Empty unless the lock is on; then the adult categories among those loaded are hidden.
        Set<String> hidden = new HashSet<>();
        if (parental != null && parental.isLocked()) {
            for (Category category : categories) {
                if (ParentalControl.isAdultChannel(category)) {
                    hidden.add(category.id);
                }
            }
        }
        return hidden;
    }

    /** Shows the tile lists VodRefreshTask found (TaskRunner2 case 6). */
    public void renderTiles() {
        // The worker's result lists become the tiles' lists.
        liveTileItems = liveResults;
        movieTileItems = movieResults;
        seriesTileItems = seriesResults;
        updateTile(this, R.id.tile_live, liveTileItems, getLiveTileSource(), true);
        updateTile(this, R.id.tile_movies, movieTileItems, getVodTileSource(), false);
        updateTile(this, R.id.tile_series, seriesTileItems, getVodTileSource(), false);
    }

    /** Puts one picture of the list (turning with tileRotation) on a hub tile. */
    public static void updateTile(MainActivity activity, int tileId, List<String> urls, ImageCache images, boolean logo) {
        ViewGroup tile = (ViewGroup) activity.findViewById(tileId);
        // A missing tile, an empty list or no cache leaves the tile as it is.
        if (tile == null || urls == null || urls.isEmpty() || images == null) {
            return;
        }
        // Child 0 of a tile is its picture; setTile writes child 1.
        ImageView art = (ImageView) tile.getChildAt(0);
        // Logos are fitted whole, posters cropped to fill.
        art.setScaleType(logo ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        // Example: tileRotation 7 with 3 URLs shows URL 1, since 7 mod 3 = 1.
        images.load(urls.get(activity.tileRotation % urls.size()), art, new unnamed.ConstantSupplier(13));
    }

    /** Writes icon, title and count on a hub tile (TileUpdater). */
    public void setTile(String icon, String title, String label, int tileId) {
        // Icon, two spaces, title, and the label on a second line when there is one.
        ViewGroup tile = (ViewGroup) findViewById(tileId);
        ((TextView) tile.getChildAt(1)).setText(icon + "  " + title + (label == null ? "" : "\n" + label));
    }

    /** The player full screen (from the hub: the last channel plays), or back to the hub. */
    public void showMediaScreen(boolean visible) {
        // Opening the player with nothing set tunes the last channel.
        if (visible) {
            closeOverlays();
            setStartScreenVisible(false);
            playerOnScreen = true;
            if (currentChannel == null && currentVod == null) {
                Channel last = resolveChannel();
                if (last != null) {
                    playChannel(last);
                }
            }
        } else {
            showHub();
        }
    }

    /** Hides every panel over the player (the player itself stays). */
    public void closeOverlays() {
        // Panels over the player close; the hub, the VOD browser, the message panel and the
        // licence, disclaimer and activation screens stay as they are.
        show(mainPanel, false);
        show(guide, false);
        show(settingsPanel, false);
        show(searchPanel, false);
        show(quickMenu, false);
        show(dialogView, false);
        show(infoBar, false);
        show(findViewById(R.id.profile_screen), false);
        show(findViewById(R.id.pl_form), false);
        show(findViewById(R.id.pl_cards), false);
        show(supScreen, false);
        show(recScreen, false);
        // The flags that track those panels are reset with them.
        settingsVisible = false;
        settingsOpen = false;
        activeDialog = null;
        editingCategories = false;
    }

    public void closeOverlay() {
        closeOverlays();
    }

    public void closeMenus() {
        closeOverlays();
    }

    public void closeMenus(Object unused) {
        closeOverlays();
    }

    public void hideMenus() {
        closeOverlays();
    }

    public void hideOverlays() {
        // The info bar, banner, quick menu and VOD controller hide; other menus stay.
        show(infoBar, false);
        show(channelBanner, false);
        show(quickMenu, false);
        if (playerView != null) {
            playerView.hideController();
        }
    }

    public void hideControls() {
        hideOverlays();
    }

    public void hideInfo() {
        show(infoBar, false);
    }

    public void hideCursor() {
        if (playerView != null) {
            playerView.hideController();
        }
    }

    public void dismissOverlay() {
        // Nothing happens when no overlay was set.
        show(activeOverlay, false);
        activeOverlay = null;
    }

    public void dismissPanel() {
        hideSettingsPanel();
    }

    public void dismissPrompt() {
        // The focus returns to where it was before the dialog opened.
        show(dialogView, false);
        activeDialog = null;
        if (returnFocusView != null) {
            returnFocusView.requestFocus();
        }
    }

    /** After an editor: back to the timeline or the recordings list it came from. */
    public void refreshScreen() {
        // An editor opened from the timeline goes back to the timeline; one opened from the
        // recordings list rebuilds that list.
        if (shown(recScreen)) {
            hideSettingsPanel();
            showSchedule();
        } else if (shown(settingsPanel) && "recordings_list".equals(settingsPage)) {
            showRecordingsList();
        } else {
            refreshUi();
        }
    }

    public void reload() {
        reloadPlaylist();
    }

    public void refreshUi() {
        // Each open screen redraws: the clocks, the settings page, the playing mark in the list
        // and the hub.
        updateClock();
        if (shown(settingsPanel)) {
            refreshSettings(false);
        }
        if (shown(mainPanel)) {
            refreshChannel();
        }
        if (shown(startScreen)) {
            rebuildStartScreen();
        }
    }

    public void updateOverlay(boolean visible) {
        // The info bar for the playing channel, or hidden.
        if (visible && currentChannel != null) {
            showChannelInfo(currentChannel);
        } else {
            hideInfo();
        }
    }

    public void resetFocus() {
        // The player takes the focus only if nothing holds it.
        View focus = getCurrentFocus();
        if (focus == null && playerView != null) {
            playerView.requestFocus();
        }
    }

    /** BACK on the activation screen when a playlist exists: back to the hub. */
    public void navigateBack() {
        // The activation screen closes and the hub shows.
        activationPending = false;
        show(findViewById(R.id.activate_screen), false);
        showHub();
    }

    /** The "Loading…" sign over the player; not raised, so open menus stay above it. */
    public void setLoadingOverlay(boolean visible) {
        tuneOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideTuningIndicator() {
        // Both the player's loading sign and the preview's.
        show(tuneOverlay, false);
        show(findViewById(R.id.preview_tuning), false);
    }

    public void updateClock() {
        String time = formatTime(now());
        // The hub's and the settings' clocks; a missing one is skipped.
        for (int id : new int[]{R.id.start_clock, R.id.settings_clock}) {
            TextView clock = (TextView) findViewById(id);
            if (clock != null) {
                clock.setText(time);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Playback.

    /** The live stream format: the setting, else the provider's first allowed one, else ts. */
    public String liveFormat() {
        // A stored override wins. Without one the provider's allowed list decides: ts if it
        // contains "ts" or is empty, else m3u8. Example: "m3u8" gives m3u8; "ts,m3u8" or "" gives
        // ts.
        String format = state.prefs.getString("format_override", null);
        if (format == null) {
            String allowed = state.prefs.getString("allowed_formats", "");
            format = allowed.contains("ts") || allowed.isEmpty() ? "ts" : "m3u8";
        }
        // The switch then flips it: ts becomes m3u8, anything else becomes ts.
        if (useOtherFormat) {
            format = format.equals("ts") ? "m3u8" : "ts";
        }
        return format;
    }

    public String liveUrl(Channel channel) {
        // User name and password are URI-encoded so characters such as '/' or '@' cannot break the
        // path; the stream id and the format end it, as in ".../1234.ts".
        return credentials.serverUrl() + "/live/" + android.net.Uri.encode(credentials.username) + "/"
                + android.net.Uri.encode(credentials.password) + "/" + channel.streamId + "." + liveFormat();
    }

    private void playUrl(String url, boolean live) {
        // Each start clears the first-frame flag, arms a 20 s tune timeout and shows the loading
        // sign.
        firstFrameRendered = false;
        handler.removeCallbacks(tuneTimeoutRunnable);
        handler.postDelayed(tuneTimeoutRunnable, 20000L);
        setLoadingOverlay(true);
        // A live item carries a live configuration so the player handles it as live; VOD is a
        // plain URI.
        MediaItem item = live ? new MediaItem.Builder().setUri(url)
                .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().build()).build() : MediaItem.fromUri(url);
        // setMediaItem replaces whatever played; prepare and playWhenReady start playback as soon
        // as enough is buffered.
        player.setMediaItem(item);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Tunes to a live channel and remembers it as the last one watched. */
    public void playChannel(Channel channel) {
        // Nothing plays without a line or a player, or while the licence screen shows; a null
        // channel is ignored.
        if (channel == null || credentials == null || player == null || shown(licenceScreen)) {
            return;
        }
        // Tuning another channel while one is recorded is only logged; the recording goes on.
        if (recorder != null && recorder.recording && recorder.channel != null
                && recorder.channel.streamId != channel.streamId) {
            Log.i("IPTV", "PLAY '" + channel.name + "' while recording another channel");
        }
        // VOD, recording and timeshift state are dropped before the switch; a copy still being
        // written is finished first.
        currentVod = null;
        playingRecording = null;
        finishTimeshift(pausedCopy, "channel");
        pausedCopy = null;
        currentChannel = channel;
        lastChannel = channel;
        // On screen only while the hub is hidden.
        playerOnScreen = !shown(startScreen);
        playerView.setUseController(false);
        reconnectCount = 0;
        Log.i("IPTV", "PLAY live '" + channel.name + "' #" + channel.streamId);
        // The last channel is stored per profile.
        state.prefs.edit().putLong(state.profileKey("last_stream_id"), channel.streamId).apply();
        // The recent list keeps each channel once, newest first, at most 30: the id is removed,
        // put in front and the tail cut. Example: [4, 7, 9] and channel 9 give [9, 4, 7].
        ArrayList recent = state.getRecent();
        recent.remove(Long.valueOf(channel.streamId));
        recent.add(0, channel.streamId);
        while (recent.size() > 30) {
            recent.remove(recent.size() - 1);
        }
        state.prefs.edit().putString(state.scopeKey("recent"), android.text.TextUtils.join(",", recent)).apply();
        playUrl(liveUrl(channel), true);
        if (channelAdapter != null) {
            // The list marks the new channel as playing.
            channelAdapter.setPlaying(channel.streamId);
        }
        // The info bar and banner show for the new channel.
        showChannelInfo(channel);
    }

    public void openChannel(Channel channel) {
        closeOverlays();
        hideStartScreen();
        playChannel(channel);
    }

    public void openChannel(Channel channel, int position) {
        // A locked channel goes through the PIN pad, and the same call runs again once the PIN is
        // accepted.
        if (isLocked(channel)) {
            requestPin(() -> {
                openChannel(channel, position);
                return kotlin.Unit.INSTANCE;
            });
            return;
        }
        Log.i("IPTV", "LIST open #" + position + " '" + channel.name + "'");
        openChannel(channel);
    }

    /** Marks the channel picked in the list (TaskRunner 18 then plays it). */
    public void selectChannel(Channel channel) {
        selectedChannel = channel;
        highlightChannel(channel);
    }

    public void restoreChannel(Channel channel) {
        // Cleared before tuning.
        channelToRestore = null;
        playChannel(channel);
    }

    public void reconnect(Channel channel) {
        // The same URL again, without the state changes of playChannel.
        playUrl(liveUrl(channel), true);
    }

    /** Tries the other format once more after a stall run; true when it did. */
    public boolean tryFallback(Channel channel, String reason) {
        // Not for VOD, and not without a channel.
        if (currentVod != null || channel == null) {
            return false;
        }
        Log.w("IPTV", "FALLBACK '" + channel.name + "': " + reason);
        useOtherFormat = false;
        showStatus(formatString(new Object[0], R.string.msg_cant_connect));
        reconnect(channel);
        return true;
    }

    public void retryStream() {
        // At most three retries until resetPlaybackState sets the count back to 0.
        if (currentVod == null && currentChannel != null && retryCount < 3) {
            retryCount++;
            reconnect(currentChannel);
        }
    }

    public void restartPlayback() {
        if (currentChannel != null) {
            playChannel(currentChannel);
        }
    }

    public void refreshChannel() {
        if (channelAdapter != null && currentChannel != null) {
            channelAdapter.setPlaying(currentChannel.streamId);
        }
    }

    /** Plays a movie, episode or catch-up programme (PlaybackLauncher, ScheduledTaskCallable). */
    public void startPlayback(String url, VodItem item, long startMs) {
        // Nothing starts while the licence screen shows.
        if (shown(licenceScreen)) {
            return;
        }
        closeOverlays();
        hideStartScreen();
        // The browser hides while the title plays; closeVod shows it again.
        show(findViewById(R.id.vod_screen), false);
        // Whether live TV was on, so closing VOD can return to it.
        resumeLiveAfterVod = currentChannel != null;
        currentVod = item;
        playingRecording = null;
        playerOnScreen = true;
        // VOD gets the controller; playChannel turns it off again.
        playerView.setUseController(true);
        Log.i("IPTV", "PLAY vod " + item.key + " from " + startMs);
        playUrl(url, false);
        // A resume position is applied after prepare; 0 starts at the beginning.
        if (startMs > 0) {
            player.seekTo(startMs);
        }
    }

    public boolean isPlayingVod() {
        return currentVod != null;
    }

    public boolean isPlaybackPaused() {
        // Paused means playWhenReady is false; a player that is buffering counts as not paused.
        return player != null && !player.getPlayWhenReady();
    }

    public boolean isRecordingPlayback(Channel channel) {
        // The recorder's channel is matched by stream id.
        return recorder != null && recorder.recording && recorder.channel != null
                && recorder.channel.streamId == channel.streamId;
    }

    public void closeVod() {
        // Progress is saved while currentVod is still set, because saveVodProgress reads it.
        saveVodProgress();
        VodItem item = currentVod;
        currentVod = null;
        // stop keeps the player for the next start.
        player.stop();
        // The details stay shown under the player only when the title was started from them.
        if (item != null && shown(vodScreen.detailsView)) {
            // The browser comes back with its buttons redrawn.
            setVodActive(true);
            VodItem open = vodScreen.selectedItem;
            if (open != null) {
                // The buttons and episode rows show the progress just saved; focus leaves the player's controls.
                if (open.movie != null) {
                    vodScreen.showMovieActions(open);
                } else {
                    vodScreen.showSeriesActions(open);
                    vodScreen.refreshEpisodes();
                }
                View first = vodScreen.actionButtons.getChildAt(0);
                if (first != null) {
                    first.requestFocus();
                }
            }
        } else if (resumeLiveAfterVod && lastChannel != null) {
            resumeLiveAfterVod = false;
            playChannel(lastChannel);
        }
    }

    /** Saves how far the movie or episode has played (resume, continue watching); not for catch-up. */
    public void saveVodProgress() {
        VodItem item = currentVod;
        // Nothing is saved for catch-up ("cu:" keys), without a player, or at position 0.
        if (item == null || item.key.startsWith("cu:") || player == null || player.getCurrentPosition() <= 0L) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues();
        // The key goes through the VOD database's prefixedKey.
        values.put("key", vod.prefixedKey(item.key));
        values.put("position", player.getCurrentPosition());
        // An unknown duration, which Media3 reports as a negative value, is stored as 0.
        values.put("duration", Math.max(0L, player.getDuration()));
        values.put("updated", System.currentTimeMillis());
        values.put("title", item.title);
        values.put("poster", item.poster);
        values.put("series_id", item.seriesId);
        // With CONFLICT_REPLACE a row that clashes with an existing one on a unique key replaces
        // it, so repeated saves update the entry.
        vod.getWritableDatabase().insertWithOnConflict("progress", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The movies/series screen on or off; VodBrowser resumes live TV itself when it closes. */
    public void setVodActive(boolean active) {
        // Closing the browser returns to the hub unless live TV is to resume.
        show(findViewById(R.id.vod_screen), active);
        if (!active && !resumeLiveAfterVod) {
            showHub();
        }
    }

    /** Plays the next episode of the series that just ended (MainPlayerListener). */
    public void playNextEpisode() {
        VodItem item = currentVod;
        show(messagePanel, false);
        // Only if the ended item has episodes and another follows it; the next one starts from 0.
        if (item != null && item.episodes != null && item.index + 1 < item.episodes.size()) {
            new PlaybackLauncher(0, this).playEpisode(item.series, item.episodes, item.index + 1, 0L);
        }
    }

    public void clearPlaybackError() {
        show(messagePanel, false);
    }

    public void resetPlaybackState() {
        currentVod = null;
        playingRecording = null;
        pausedCopy = null;
        retryCount = 0;
    }

    public void stopReplay() {
        replaySession = null;
        playingRecording = null;
        if (player != null) {
            player.stop();
        }
    }

    /** Leaves the paused copy and returns to the live stream. */
    public void exitTimeshift() {
        // The field is cleared before the copy is finished, so the playChannel below finds no copy
        // and does not finish it a second time.
        Object copy = pausedCopy;
        pausedCopy = null;
        finishTimeshift(copy, "live");
        if (currentChannel != null) {
            playChannel(currentChannel);
        }
    }

    /** Ends a timeshift copy that is still being written; the reason goes to its log line. */
    private static void finishTimeshift(Object copy, String reason) {
        // Only a copy still recording is finished; null and other objects pass through.
        if (copy instanceof TimeshiftPlaylist && ((TimeshiftPlaylist) copy).recording) {
            ((TimeshiftPlaylist) copy).finish(reason);
        }
    }

    /**
     * PAUSE on live TV: the HLS stream is copied from now on into a local playlist
     * (TimeshiftPlaylist, MultiTaskRunnable's default kind) and PLAY continues from that copy.
     */
    public void pauseLive() {
        // Not live TV: a plain pause.
        if (currentChannel == null || currentVod != null || playingRecording != null) {
            player.setPlayWhenReady(false);
            return;
        }
        // A second PAUSE while a copy exists only pauses again.
        if (pausedCopy == null) {
            // One copy at a time: the previous copy's files are deleted first. listFiles returns
            // null for a directory that does not exist.
            File dir = new File(getCacheDir(), "timeshift");
            File[] old = dir.listFiles();
            if (old != null) {
                for (File file : old) {
                    file.delete();
                }
            }
            dir.mkdirs();
            // The copy is fetched as m3u8 whatever liveFormat would choose, since it is kept as a
            // playlist.
            String url = credentials.serverUrl() + "/live/" + android.net.Uri.encode(credentials.username) + "/"
                    + android.net.Uri.encode(credentials.password) + "/" + currentChannel.streamId + ".m3u8";
            TimeshiftPlaylist copy = new TimeshiftPlaylist(dir, url, url, 0L, 0.0d);
            copy.recording = true;
            // The copy is written on its own thread, MultiTaskRunnable kind 21.
            copy.worker = new Thread(new MultiTaskRunnable(21, copy), "timeshift");
            copy.worker.start();
            pausedCopy = copy;
            Log.i("IPTV", "PAUSE live '" + currentChannel.name + "'");
        }
        player.setPlayWhenReady(false);
    }

    /** PLAY after a pause: the saved copy plays from where live TV was paused. */
    public void resumePaused() {
        // Without a copy PLAY only resumes.
        if (!(pausedCopy instanceof TimeshiftPlaylist)) {
            player.setPlayWhenReady(true);
            return;
        }
        TimeshiftPlaylist copy = (TimeshiftPlaylist) pausedCopy;
        // The URI of the current item, or "" when there is none.
        String current = player.getCurrentMediaItem() != null && player.getCurrentMediaItem().localConfiguration != null
                ? player.getCurrentMediaItem().localConfiguration.uri.toString() : "";
        // The first PLAY after a pause switches to the local copy once its live file exists; later
        // PLAYs on the copy (a file: URI) only resume.
        if (!current.startsWith("file:") && copy.liveFile.exists()) {
            player.setMediaItem(MediaItem.fromUri(android.net.Uri.fromFile(copy.liveFile)));
            player.prepare();
        }
        player.setPlayWhenReady(true);
    }

    public void setLiveMode(boolean live) {
        if (live) {
            exitTimeshift();
        } else {
            handler.removeCallbacks(tuneTimeoutRunnable);
        }
    }

    public void showPlaybackError(Integer code, String message) {
        // An error stops the tune timer and hides the loading sign.
        handler.removeCallbacks(tuneTimeoutRunnable);
        setLoadingOverlay(false);
        errorCount++;
        // Example: code 404 and "Not found" give "404 Not found"; a null code gives the message
        // alone.
        lastError = (code != null ? code + " " : "") + message;
        showError(null, message);
    }

    public void renderSubtitleCues() {
        if (playerView != null && playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().setCues(subtitleCues);
        }
    }

    public void cancelZap() {
        // Both pending zaps are cancelled and their targets forgotten.
        handler.removeCallbacks(zapTask);
        handler.removeCallbacks(numberZapTask);
        pendingChannel = null;
        pendingPosition = -1;
    }

    /** CH+/CH-: steps through the list on screen and tunes after a short pause. */
    public void zap(int step) {
        // The list of the playing channel's category (ActionTask 6 and the channel list keep it).
        List items = categoryChannels;
        // Steps start from a zap target still waiting, so quick presses move on from it. Example:
        // list [A, B, C] with B playing: CH+ targets C, and a second CH+ within 700 ms targets A.
        Channel from = pendingChannel != null ? pendingChannel : currentChannel;
        if (from != null && items != null && !items.contains(from)) {
            // Tuned by number or from another list: step through the channel's own category.
            items = cache.getChannelsByCategory(state.getSortMode(), from.categoryId);
        }
        // No list to step through: nothing happens.
        if (items == null || items.isEmpty()) {
            return;
        }
        // Without a starting channel the index is -1, so a step of +1 lands on row 0.
        int index = from == null ? -1 : items.indexOf(from);
        // floorMod wraps in both directions: from row 0 a step of -1 goes to the last row.
        Channel next = (Channel) items.get(Math.floorMod(index + step, items.size()));
        // Separator rows carry no stream: step over them.
        for (int i = 1; next.isSeparator && i < items.size(); i++) {
            // Separators are passed by taking further steps in the same direction: from A in [A,
            // S, C], +1 lands on S, then two steps land on C.
            next = (Channel) items.get(Math.floorMod(index + step * (i + 1), items.size()));
        }
        // A list holding only separators ends here without a target.
        if (next.isSeparator) {
            return;
        }
        pendingChannel = next;
        showChannelInfo(next);
        handler.removeCallbacks(zapTask);
        // Tuning waits 700 ms, and each step restarts the wait.
        handler.postDelayed(zapTask, 700L);
    }

    /** Digits typed on the remote pick a channel number after 1.5 s. */
    public void typeDigit(int digit) {
        // Each digit shifts the number left: 1 then 2 give 12.
        pendingPosition = (pendingPosition < 0 ? 0 : pendingPosition * 10) + digit;
        // A sixth digit starts over: 12345 then 6 give 6.
        if (pendingPosition > 99999) {
            pendingPosition = digit;
        }
        showStatus(String.valueOf(pendingPosition));
        handler.removeCallbacks(numberZapTask);
        // numberZapTask fires 1.5 s after the last digit.
        handler.postDelayed(numberZapTask, 1500L);
    }

    /** Tunes to the channel with that number (MainActivityRunnable case 19). */
    public void jumpToPosition(int number) {
        // The typed number is cleared first.
        pendingPosition = -1;
        if (cache == null) {
            return;
        }
        // Only real channel numbers, separators excluded; when two share a number the first
        // returned wins.
        List found = cache.queryChannels("WHERE num = ? AND is_separator = 0", new String[]{String.valueOf(number)});
        if (!found.isEmpty()) {
            // Through the PIN check, as from the list: a number must not open a locked channel.
            openChannel((Channel) found.get(0), number);
        }
    }

    public Channel resolveChannel() {
        // The playing channel, else the one last stored for the profile, else null.
        if (currentChannel != null) {
            return currentChannel;
        }
        // -1 when nothing was stored.
        long last = state.prefs.getLong(state.profileKey("last_stream_id"), -1L);
        return last >= 0 && cache != null ? cache.findChannelById(last) : null;
    }

    public Channel resolveSelectedChannel() {
        return focusedChannel != null ? focusedChannel : resolveChannel();
    }

    public void highlightChannel(Channel channel) {
        highlightedChannel = channel;
        if (channelAdapter != null) {
            channelAdapter.setPlaying(channel.streamId);
        }
    }

    /** The channel info bar: number, name and the programme on air. */
    public void showChannelInfo(Channel channel) {
        if (channel == null) {
            return;
        }
        // The channel in the bar becomes the highlighted one.
        highlightedChannel = channel;
        StringBuilder text = new StringBuilder();
        // Number, two spaces, name; the programme line follows when one is on air.
        text.append(channel.num).append("  ").append(channel.name);
        // PlayerActionHandler kind 7, given the channel, returns the programme on air or null.
        ProgrammeEntry now = (ProgrammeEntry) new PlayerActionHandler(this, 7).invoke(channel);
        if (now != null) {
            text.append("\n").append(formatTime(now.start)).append(" – ").append(formatTime(now.stop)).append("  ").append(now.title);
        }
        ((TextView) infoBar).setText(text);
        show(infoBar, true);
        TextView banner = (TextView) channelBanner;
        banner.setText(channel.num + "  " + channel.name);
        show(channelBanner, true);
        // Both leave after 5 s: the bar with the other overlays (case 1), the banner (case 18).
        handler.removeCallbacks(hideInfoTask);
        handler.postDelayed(hideInfoTask, 5000L);
        // The controls timer is left alone while the list or guide is open, so they do not close
        // under the user.
        if (!shown(mainPanel) && !shown(guide)) {
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 5000L);
        }
    }

    public void updateInfoBar() {
        // Redrawn only when the bar already shows.
        if (shown(infoBar) && currentChannel != null) {
            showChannelInfo(currentChannel);
        }
    }

    public void refreshInfoView() {
        updateInfoBar();
    }

    public void onCurrentChannelPicked() {
        closeOverlays();
        if (currentChannel != null) {
            showChannelInfo(currentChannel);
        }
    }

    public boolean isLocked(Channel channel) {
        // Nothing is locked while the parental lock is off. Otherwise a channel is locked when its
        // category is adult or hidden; a channel whose category is not among those loaded is not
        // locked.
        if (parental == null || !parental.isLocked()) {
            return false;
        }
        for (Category category : categories) {
            if (category.id.equals(channel.categoryId)) {
                return ParentalControl.isAdultChannel(category)
                        || state.getHiddenCategories().contains(category.id);
            }
        }
        return false;
    }

    /** Asks for the parental PIN, then runs the action. */
    public void requestPin(Action action) {
        // Without the lock the action runs at once, on the caller's stack.
        if (parental == null || !parental.isLocked()) {
            action.invoke();
            return;
        }
        Callback check = pin -> {
            String error;
            try {
                // checkPin returns null for a right PIN, else an error text that goes back to the
                // pad.
                error = parental.checkPin((String) pin);
            } catch (java.security.NoSuchAlgorithmException e) {
                // A NoSuchAlgorithmException becomes the error text.
                error = e.getMessage();
            }
            if (error == null) {
                // After the pad has closed, so the action can move the focus.
                handler.post(action::invoke);
            }
            return error;
        };
        PinPadOverlay.show(pinPad, formatString(new Object[0], R.string.pin_current), "", check, 16);
    }

    /** Change PIN, after the current PIN (MainActivityTask4 14): the new PIN, which
     *  SupportCodeVerifier 2 asks again and Consumer2 0 saves. */
    public void askNewPin() {
        // The pad checks the new PIN with SupportCodeVerifier kind 2.
        PinPadOverlay.show(pinPad, formatString(new Object[0], R.string.change_pin), "", new SupportCodeVerifier(this, 2), 24);
    }

    public void closePinPad() {
        if (pinPad != null) {
            pinPad.hide();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Channel list and categories.

    /** The categories in menu order: pinned first, hidden ones left out. */
    public List<Category> loadCategories() {
        // Two passes over the stored categories: pinned ones in stored order, then the rest.
        // Example: stored [A, B, C] with B pinned and C hidden gives [B, A]; in edit mode [B, A,
        // C].
        List<Category> all = new ArrayList<>();
        // Without a database the list is empty.
        if (cache == null) {
            return all;
        }
        Set hidden = state.getHiddenCategories();
        List pinned = state.getPinnedCategories();
        for (Object item : cache.getCategories()) {
            Category category = (Category) item;
            if (pinned.contains(category.id)) {
                all.add(category);
            }
        }
        for (Object item : cache.getCategories()) {
            Category category = (Category) item;
            // A pinned category shows even if also hidden; hidden ones return while editing.
            if (!pinned.contains(category.id) && (!hidden.contains(category.id) || editingCategories)) {
                all.add(category);
            }
        }
        return all;
    }

    /** Rows 0-3 of the category menu: search, sort, edit, group mode (PlayerActionHandler 5). */
    public List<EpisodeRow> categoryMenuHeader() {
        // Four fixed rows before the categories; their count is why a menu row is the category
        // index + 4.
        List<EpisodeRow> rows = new ArrayList<>();
        rows.add(new EpisodeRow("\uD83D\uDD0D", null, null, false));
        // The sort row names the current mode from ChannelDatabase.SORT_OPTIONS.
        rows.add(new EpisodeRow("\u21C5  " + formatString(new Object[]{ChannelDatabase.SORT_OPTIONS.get(state.getSortMode())},
                R.string.vod_sort), null, null, false));
        rows.add(new EpisodeRow("\u270E", null, null, false));
        // The group row's icon follows groupMode.
        rows.add(new EpisodeRow(groupMode ? "\u2630" : "\u2637", null, null, false));
        return rows;
    }

    public List<EpisodeRow> headerRows() {
        return categoryMenuHeader();
    }

    public List<EpisodeRow> baseCategoryRows() {
        return categoryMenuHeader();
    }

    private List<EpisodeRow> categoryRows() {
        List<EpisodeRow> rows = new ArrayList<>(categoryMenuHeader());
        for (Category category : categories) {
            rows.add(new EpisodeRow(category.name, null, null, false));
        }
        return rows;
    }

    public void updateCategoryPanel() {
        // Reloaded, redrawn and shown.
        categories = loadCategories();
        categoryAdapter.setItems(categoryRows());
        show(sidePanel, true);
    }

    public void onCategoriesChanged() {
        if (lastCategoryIndex >= 0) {
            // +4 moves past the header rows.
            categoryAdapter.setSelection(lastCategoryIndex + 4);
        }
    }

    public void setListMode(boolean list) {
        listMode = list;
        // List mode hides the category column unless categories are being edited.
        show(sidePanel, !list || editingCategories);
    }

    public void setGroupMode(boolean group) {
        groupMode = group;
        // Stored globally, not per profile.
        state.prefs.edit().putBoolean("group_mode", group).apply();
    }

    /** Opens the channel list on a category id (or the current channel's, or all). */
    public void openChannelList(String categoryId) {
        // The list opens over the player; the hub and every other panel close.
        closeOverlays();
        hideStartScreen();
        categories = loadCategories();
        categoryAdapter.setItems(categoryRows());
        show(mainPanel, true);
        // The column follows the current listMode.
        setListMode(listMode);
        // The asked-for category, else the playing channel's, else "__all".
        String wanted = categoryId != null ? categoryId
                : currentChannel != null ? currentChannel.categoryId : "__all";
        int index = -1;
        // The index of the matching category; if several match, the last one is kept.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).id.equals(wanted)) {
                index = i;
            }
        }
        if (index >= 0) {
            selectCategory(index);
        } else {
            // A category that is not in the menu ("__all", "__favourites", "__recent" or a hidden
            // one) loads through a temporary Category named after its id, and no row is selected.
            loadChannels(new Category(wanted, wanted, 0));
        }
        // The column takes the focus now; showGuideList moves it to the playing row once the
        // channels arrive.
        channelList.requestFocus();
    }

    public void openLiveCategory(String categoryId) {
        listMode = false;
        openChannelList(categoryId);
    }

    public void showChannels() {
        openChannelList(null);
    }

    public void showFavorites() {
        listMode = false;
        openChannelList("__favourites");
    }

    public void showHistory() {
        listMode = false;
        openChannelList("__recent");
    }

    public void reloadChannelList() {
        // Reloads the last category only while its index is within range.
        if (lastCategoryIndex >= 0 && lastCategoryIndex < categories.size()) {
            selectCategory(lastCategoryIndex);
        }
    }

    public void hideChannelList() {
        show(mainPanel, false);
    }

    public void hideCategoryMenu() {
        // The category column hides only in list mode.
        if (listMode) {
            show(sidePanel, false);
        }
        channelList.requestFocus();
    }

    /** Picks a category of the menu and loads its channels (category index, not row). */
    public void selectCategory(int index) {
        // An index out of range gives null and nothing happens.
        Category category = (Category) ListUtils.getOrNull(index, categories);
        if (category == null) {
            return;
        }
        // The index is stored and its row (index + 4) marked.
        lastCategoryIndex = index;
        categoryAdapter.setSelection(index + 4);
        loadChannels(category);
    }

    /** Runs category focus 200 ms after the last move (PlayerActionHandler case 4). */
    public void loadPendingCategory() {
        if (pendingCategoryIndex >= 0) {
            selectCategory(pendingCategoryIndex);
        }
    }

    private void loadChannels(Category category) {
        // Each load gets a new generation, handed to ActionTask, so its results can be told from
        // an older load's.
        guideLoadGeneration++;
        // The loader gets the hidden categories, favourites, recent list and sort mode as they are
        // now.
        FilteredItemLoader loader = new FilteredItemLoader(parentalHiddenCategories(), category, this,
                state.getFavourites(), state.getRecent(), state.getSortMode());
        // ActionTask kind 5 on the pool.
        executor.execute(new ActionTask(guideLoadGeneration, this, loader, 5));
    }

    /** The channels of the chosen category, for the list and the guide (ActionTask case 2). */
    public void showGuideList(List list) {
        // The list and the guide grid share this same list object.
        categoryChannels = list;
        // The favourite marks are rebuilt from the stored list; Number.longValue accepts any
        // numeric type it holds.
        favoriteIds = new HashSet<>();
        for (Object id : state.getFavourites()) {
            favoriteIds.add(((Number) id).longValue());
        }
        channelAdapter.setItems(list);
        if (currentChannel != null) {
            channelAdapter.setPlaying(currentChannel.streamId);
        }
        epgGrid.channels = list;
        // -1 when nothing plays.
        epgGrid.currentChannelId = currentChannel != null ? currentChannel.streamId : -1L;
        epgGrid.invalidate();
        // -1 when the playing channel is not in this list.
        int playing = currentChannel == null ? -1 : list.indexOf(currentChannel);
        if (!list.isEmpty()) {
            // The guide opens on the channel that plays, inside this list (a shorter list
            // would leave the old row past its end).
            epgGrid.selectedRow = Math.max(playing, 0);
            // The selected row becomes the grid's top row.
            epgGrid.firstVisibleRow = epgGrid.selectedRow;
        }
        // Checked after the focus moves already queued (a sort puts it back on its menu row).
        int row = Math.max(playing, 0);
        channelList.post(() -> {
            // Only while the list is open and the category column does not hold the focus.
            if (shown(mainPanel) && !sidePanel.hasFocus()) {
                focusPosition(channelList, row);
            }
        });
    }

    public void refreshView(boolean refresh) {
        if (refresh) {
            reloadChannelList();
        }
    }

    public void selectPrimary(String value) {
        // Stored globally, as is the secondary channel.
        state.prefs.edit().putString("primary_channel", value).apply();
    }

    public void selectSecondary(String value) {
        state.prefs.edit().putString("secondary_channel", value).apply();
    }

    /** Edit mode of the category menu: pinned -> hidden -> normal per click. */
    public void renderCategoryEditor() {
        // Edit mode lists every stored category, hidden ones included.
        editCategories = new ArrayList<>();
        if (cache != null) {
            editCategories.addAll(cache.getCategories());
        }
        Set hidden = state.getHiddenCategories();
        List pinned = state.getPinnedCategories();
        List<EpisodeRow> rows = new ArrayList<>();
        // Row 0 is the done row; row n + 1 is editCategories element n.
        rows.add(new EpisodeRow("\u2713", null, null, true));
        for (Object item : editCategories) {
            Category category = (Category) item;
            // One mark for pinned, another for hidden, none otherwise; pinned wins when both
            // apply.
            String mark = pinned.contains(category.id) ? "\uD83D\uDCCC" : hidden.contains(category.id) ? "\uD83D\uDEAB" : "";
            rows.add(new EpisodeRow(category.name, null, mark, false));
        }
        categoryAdapter.setItems(rows);
    }

    public void finishCategoryEdit() {
        // The normal menu returns, with the focus on row 2, the edit row of the header.
        editingCategories = false;
        updateCategoryPanel();
        focusPosition(categoryList, 2);
    }

    public void clearSelection() {
        focusedChannel = null;
        highlightedChannel = null;
    }

    public void refreshLists() {
        // The categories reload; the list redraws only if shown.
        categories = loadCategories();
        if (shown(mainPanel)) {
            updateCategoryPanel();
            reloadChannelList();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Guide.

    public void setGuideVisible(boolean visible) {
        // The grid takes the focus when shown.
        show(guide, visible);
        if (visible) {
            epgGrid.requestFocus();
        }
    }

    public void showGuide() {
        showGuide(null);
    }

    /** Opens the guide on a category id (or the current one). */
    public void showGuide(String categoryId) {
        // The wanted category if it is loaded, else a temporary one with its id as name.
        closeOverlays();
        hideStartScreen();
        categories = loadCategories();
        String wanted = categoryId != null ? categoryId : currentChannel != null ? currentChannel.categoryId : "__all";
        Category category = new Category(wanted, wanted, 0);
        for (Category c : categories) {
            if (c.id.equals(wanted)) {
                category = c;
            }
        }
        // The grid shows at once and gets its channels when the load ends, through showGuideList.
        loadChannels(category);
        setGuideVisible(true);
    }

    public void hideGuide() {
        // The info bar returns for the channel on air.
        show(guide, false);
        if (currentChannel != null) {
            showChannelInfo(currentChannel);
        }
    }

    public void updateGuide() {
        if (epgGrid != null) {
            // Emptying the cache makes the grid ask for programmes again on its next draw.
            epgGrid.programmeCache.clear();
            epgGrid.invalidate();
        }
    }

    public void refreshGuide() {
        updateGuide();
    }

    public void refreshGuide(boolean redraw) {
        updateGuide();
    }

    public void returnToGuide() {
        closeOverlays();
        setGuideVisible(true);
    }

    public void endPickMode() {
        // endPickMode keeps pickAction; exitPickMode clears it too.
        slotPickActive = false;
        pickCallback = null;
        slotPickAction = null;
    }

    public void exitPickMode() {
        endPickMode();
        pickAction = null;
    }

    /** Downloads the XMLTV guide for the channels that have an EPG id (MainTask case 0). */
    public void refreshEpg() {
        // A download that never reported back (MainTask 0 ends with EpgRefreshTask) is given 10 min.
        if (credentials == null || cache == null || epgLoading && SystemClock.elapsedRealtime() - epgStartedAt < 600000L) {
            // Without a line or a database nothing is fetched.
            return;
        }
        // Flag and start time are set before the job is queued.
        epgLoading = true;
        epgStartedAt = SystemClock.elapsedRealtime();
        // One new id for the load and refresh fields, which the job reports against.
        epgRequestId++;
        epgLoadRequestId = epgRequestId;
        epgRefreshRequestId = epgRequestId;
        MapKeySet wanted = new MapKeySet();
        // Only channels with a guide id, separators excluded.
        for (Object item : cache.queryChannels("WHERE is_separator = 0 AND epg_id != ''", null)) {
            // Guide ids are matched lower-case (ProgrammeCollector, the guide lookups).
            wanted.add(((Channel) item).epgId.toLowerCase(Locale.ROOT));
        }
        // MainTask kind 0 on the pool, with its own ApiClient.
        executor.execute(new MainTask(epgRequestId, this, wanted, new ApiClient(credentials), 0));
        // The guide is fetched again every 12 hours.
        handler.removeCallbacks(epgRefreshTask);
        // Re-armed at each start, so the next download comes 12 h (43,200,000 ms) after this one.
        handler.postDelayed(epgRefreshTask, 43200000L);
    }

    // ---------------------------------------------------------------------------------------
    // Search.

    public void openSearch(String query) {
        // Over the player: other panels and the hub close.
        closeOverlays();
        hideStartScreen();
        show(searchPanel, true);
        // A null query gives an empty field.
        searchInput.setText(query == null ? "" : query);
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Posted, so TaskRunner kind 15 runs after the field has taken the focus.
            handler.post(new TaskRunner(imm, this, 15));
        }
    }

    public void openSearch(boolean voice) {
        openSearch((String) null);
        if (voice) {
            // The recognizer starts on the empty field.
            new ActionClickListener(this, 23).onClick(searchInput);
        }
    }

    public void closeSearch() {
        show(searchPanel, false);
        hideKeyboard();
    }

    /** Runs the typed search 350 ms after the last key (SearchWatcher). */
    public void runSearch() {
        // The field's text, trimmed, with the voice flag passed along.
        String query = searchInput.getText().toString().trim();
        runSearch(query, voiceSearchActive);
    }

    public void runSearch(String query, boolean fromVoice) {
        // Raised for every query, short ones too, so a slower earlier search carries an older
        // number than the latest one.
        loadGeneration++;
        // Fewer than two characters clear the list and status and start nothing: "a" clears, "ab"
        // searches.
        if (query.length() < 2) {
            searchAdapter.setItems(new ArrayList());
            searchStatus.setText("");
            return;
        }
        // Built on first use only, so a search that never needs the guide-id index does not query
        // it.
        Lazy channelIndex = new Lazy(() -> {
            // SearchTask finds a programme's channel by its lower-case guide id; with several
            // channels on one guide id the first in list order is taken.
            java.util.HashMap<String, Channel> byGuideId = new java.util.HashMap<>();
            for (Object item : cache.queryChannels("WHERE is_separator = 0 AND epg_id != '' ORDER BY sort", null)) {
                byGuideId.putIfAbsent(((Channel) item).epgId.toLowerCase(Locale.ROOT), (Channel) item);
            }
            return byGuideId;
        });
        // The lock state is read here, on the main thread.
        SearchSources sources = new SearchSources(epg, cache, channelIndex, vod, parental != null && parental.isLocked());
        // SearchTask on the pool.
        executor.execute(new SearchTask(sources, query, this, loadGeneration, fromVoice));
    }

    // ---------------------------------------------------------------------------------------
    // Settings. The panel shows one list of rows (ActionSpec: title, stepper callback, note,
    // value, click action); the top level lists the sections, a section lists its rows.

    /** The settings sections in menu order. */
    public static final List<String> SETTINGS_SECTIONS =
            Arrays.asList("playback", "guide", "recordings", "parental", "profiles", "playlists", "language", "system");

    /** The sections' titles, in the order of SETTINGS_SECTIONS. */
    private static final int[] SETTINGS_SECTION_TITLES = {R.string.settings_playback, R.string.settings_guide,
            R.string.settings_recordings, R.string.settings_parental, R.string.settings_profiles,
            R.string.settings_playlists, R.string.settings_language, R.string.settings_system};

    public void setSettingsVisible(boolean visible) {
        // The panel and both flags change together.
        show(settingsPanel, visible);
        settingsVisible = visible;
        settingsOpen = visible;
        if (visible) {
            // Uptime of the opening; the clock is refreshed on open.
            panelOpenedAt = SystemClock.uptimeMillis();
            updateClock();
        }
    }

    /** Clears what the last page left, before a page fills the list. */
    public void prepareSettings() {
        // New lists rather than cleared old ones, so an adapter still holding an old list is not
        // changed under it.
        settingItems = new ArrayList();
        settingsActions = new ArrayList();
        settingsRows = new ArrayList();
        // The last page's back and close actions are dropped.
        settingsBackAction = null;
        onSettingsClosed = null;
        // The side panel shows again only on the section list.
        show(settingsSubPanel, false);
    }

    public void openSettings(String section) {
        closeOverlays();
        // The focus before the panel opens, for hideSettingsPanel to restore.
        lastFocus = getCurrentFocus();
        // A null section opens the section list.
        settingsPage = section;
        setSettingsVisible(true);
        rebuildSettingsPage();
    }

    public void showSettings() {
        openSettings(settingsPage);
    }

    public void openSettingsPanel() {
        setSettingsVisible(true);
    }

    public void openSettingsSection(String section) {
        openSettings(section);
    }

    public void selectSettingsPage(String section) {
        // "schedule" is not a settings page: it opens the timeline.
        if (section.equals("schedule")) {
            showPanel(section);
            return;
        }
        settingsPage = section;
        rebuildSettingsPage();
    }

    public void openSection(String section) {
        selectSettingsPage(section);
    }

    public void onSettingsItemSelected(String section) {
        selectSettingsPage(section);
    }

    public void refocusSettings() {
        focusPosition(settingsList, 0);
    }

    public void closeSettings() {
        hideSettingsPanel();
    }

    public void hideSettingsPanel() {
        // The page and track menu go; the close action is taken and cleared before it runs, so it
        // can open a panel that sets its own.
        setSettingsVisible(false);
        settingsPage = null;
        trackMenu = null;
        Object closed = onSettingsClosed;
        onSettingsClosed = null;
        runAction(closed);
        // The saved view is focused again only while it is still in the window.
        if (lastFocus != null && lastFocus.isAttachedToWindow()) {
            lastFocus.requestFocus();
        }
    }

    /** BACK inside the settings panel: the page's own back action, else up one level. */
    public void settingsBack() {
        // A page's own back action comes first, and is cleared before it runs.
        Object back = settingsBackAction;
        if (back != null) {
            settingsBackAction = null;
            // A Callback is invoked with null; a Function0 or Runnable goes through runAction.
            if (back instanceof Callback) {
                ((Callback) back).invoke(null);
            } else {
                runAction(back);
            }
        } else if (settingsPage != null && SETTINGS_SECTIONS.contains(settingsPage)) {
            // From a section, up to the section list.
            settingsPage = null;
            rebuildSettingsPage();
        } else {
            // The top level, or a list or editor opened from outside the settings.
            hideSettingsPanel();
        }
    }

    public void refreshSettings(boolean keepFocus) {
        // Only the section pages are rebuilt; lists and editors redraw themselves.
        if (!shown(settingsPanel) || settingsPage != null && !SETTINGS_SECTIONS.contains(settingsPage)) {
            // A hidden panel, or a list or editor page, is left as it is.
            return;
        }
        // The focused row's position, or 0; a child without an adapter position gives -1, which
        // max turns into 0.
        int position = keepFocus && settingsList.getFocusedChild() != null
                ? settingsList.getChildAdapterPosition(settingsList.getFocusedChild()) : 0;
        buildSettingsRows();
        if (keepFocus) {
            focusPosition(settingsList, Math.max(position, 0));
        }
    }

    /** Builds the current settings page and focuses its first row. */
    public void rebuildSettingsPage() {
        // Rows and actions of the last page are cleared first.
        prepareSettings();
        if ("system".equals(settingsPage)) {
            // The database counts arrive as TaskRunner 16 and redraw the page.
            backgroundExecutor.execute(new MainActivityTask4(this, 5));
        }
        // The rows are filled at once and row 0 focused; MainActivityRunnable kind 5 runs
        // afterwards.
        buildSettingsRows();
        focusPosition(settingsList, 0);
        handler.post(new MainActivityRunnable(this, 5));
    }

    private static String onOff(boolean on) {
        return on ? "\u2713" : "\u2717";
    }

    private void buildSettingsRows() {
        // Each ActionSpec holds title, stepper (LEFT/RIGHT, or OK without a click action), note,
        // value and click action, then 0.
        List<ActionSpec> rows = new ArrayList<>();
        String page = settingsPage == null ? "" : settingsPage;
        // A page that is no section (a list or editor left open) shows the sections' list.
        int sectionIndex = SETTINGS_SECTIONS.indexOf(page);
        ((TextView) findViewById(R.id.settings_title)).setText(sectionIndex < 0 ? "\u2699"
                : "\u2699  " + getString(SETTINGS_SECTION_TITLES[sectionIndex]));
        ((TextView) findViewById(R.id.settings_hint)).setText(formatString(new Object[0], R.string.hint_choose_close));
        // An empty page name falls through to the default case, the section list.
        switch (page) {
            case "playback":
                rows.add(new ActionSpec("\u25B6  " + formatString(new Object[0], R.string.au_title), null, null,
                        null, new MainActivityTask2(this, 10), 0));
                // The format stepper's value shows "auto" while no override is stored.
                rows.add(new ActionSpec("\u21C4", new PlayerActionHandler(this, 17), null,
                        String.valueOf(state.prefs.getString("format_override", "auto")), null, 0));
                rows.add(new ActionSpec("\uD83D\uDD0A", new PlayerActionHandler(this, 18), null,
                        onOff(state.prefs.getBoolean("audio_passthrough", false)), null, 0));
                rows.add(new ActionSpec("\uD83D\uDC41", new PlayerActionHandler(this, 19), null,
                        onOff(state.prefs.getBoolean("preview_highlighted", false)), null, 0));
                rows.add(new ActionSpec("CC", new PlayerActionHandler(this, 20), null, onOff(state.isLiveCc()), null, 0));
                rows.add(new ActionSpec("CC \u2717", null, null, null, new MainActionRunner(this, 26), 0));
                rows.add(new ActionSpec("CC \u2195", new PlayerActionHandler(this, 21), null,
                        String.valueOf(state.getCapPosition()), new MainActionRunner(this, 27), 0));
                rows.add(new ActionSpec("\u25B6  " + formatString(new Object[0], R.string.cc_title), null, null,
                        null, new MainActivityTask2(this, 23), 0));
                rows.add(new ActionSpec(formatString(new Object[0], R.string.pic_title), new PlayerActionHandler(this, 22), null,
                        pictureModeLabel(state.prefs.getInt("picture_mode", 0)), new MainActivityTask2(this, 13), 0));
                // The sleep value is the wall clock time the timer ends: with 1,800,000 ms left on
                // the elapsed clock it shows now() + 30 min.
                rows.add(new ActionSpec(formatString(new Object[0], R.string.sleep_title), null, null,
                        sleepDeadline == 0 ? formatString(new Object[0], R.string.set_off) : formatTime(now() + sleepDeadline - SystemClock.elapsedRealtime()),
                        new MainActivityTask2(this, 14), 0));
                break;
            case "guide":
                // The guide shift in hours, stepped by PlayerActionHandler kind 16.
                rows.add(new ActionSpec("\u00B1 h", new PlayerActionHandler(this, 16), null,
                        String.valueOf(state.prefs.getInt("epg_shift_hours", 0)), null, 0));
                // The clock mode's label is taken from ClockFormats.timeFormatOptions by index.
                rows.add(new ActionSpec("\uD83D\uDD52", new PlayerActionHandler(this, 24), null,
                        (String) ClockFormats.timeFormatOptions.get(state.prefs.getInt("clock_mode", 0)), null, 0));
                rows.add(new ActionSpec("\uD83C\uDF10", new PlayerActionHandler(this, 25), null,
                        ClockFormats.zoneLabel(state.getTimeZone()), null, 0));
                // Clearing the guide runs on the single worker thread.
                rows.add(new ActionSpec("\uD83D\uDDD1  EPG", null, null, null, (Action) () -> {
                    backgroundExecutor.execute(new MainActivityTask4(this, 6));
                    return kotlin.Unit.INSTANCE;
                }, 0));
                // refreshEpg itself skips a download while another runs.
                rows.add(new ActionSpec("\u21BB  EPG", null, null, null, (Action) () -> {
                    refreshEpg();
                    return kotlin.Unit.INSTANCE;
                }, 0));
                break;
            case "recordings":
                rows.add(new ActionSpec(formatString(new Object[0], R.string.recordings_title), null, null, null, new MainActionRunner(this, 18), 0));
                rows.add(new ActionSpec("\uD83D\uDCC5", null, null, null, new MainActionRunner(this, 15), 0));
                rows.add(new ActionSpec("\u23F1  +", null, null, null, new MainActionRunner(this, 20), 0));
                // The drive row shows the stored drive if it is present by name (the last match if
                // several), else the recorder's default target.
                List dirs = recorder.getStorageLocations();
                StorageVolume2 current = null;
                for (Object dir : dirs) {
                    if (((StorageVolume2) dir).name.equals(state.getRecordDir())) {
                        current = (StorageVolume2) dir;
                    }
                }
                if (current == null) {
                    current = recorder.findTarget(state.getRecordDir()); // the drive recordings go to by default
                }
                // RecordDirCycler2 steps through the drives; the note shows the chosen drive's
                // free space, the value its label or the box's own storage.
                rows.add(new ActionSpec("\uD83D\uDCBE", new RecordDirCycler2(dirs, this, current, 0), current != null
                        ? formatString(new Object[]{current.getLabel(), formatBytes(current.getAvailableBytes2())}, R.string.volume_free) : null,
                        current != null ? current.getLabel() : formatString(new Object[0], R.string.box_storage), null, 0));
                break;
            case "parental":
                // The lock on/off stepper, change PIN and the support PIN.
                rows.add(new ActionSpec("\uD83D\uDD12", new PlayerActionHandler(this, 23), null, onOff(parental.isParentalEnabled()), null, 0));
                rows.add(new ActionSpec(formatString(new Object[0], R.string.change_pin), null, null, null, new MainActionRunner(this, 22), 0));
                rows.add(new ActionSpec(formatString(new Object[0], R.string.pin_support_title), null, null, null, new MainActionRunner(this, 23), 0));
                break;
            case "profiles":
                // One row per profile: the active one checked, a marked one with an arrow and
                // three rows of its own below.
                for (Object item : state.getProfiles()) {
                    Profile profile = (Profile) item;
                    boolean active = profile.id.equals(state.getActiveProfileId());
                    // A profile is marked by name or by id.
                    boolean marked = profile.name.equals(pendingProfileName) || profile.id.equals(selectedProfileId);
                    rows.add(new ActionSpec((active ? "\u2713  " : "     ") + describeProfile(profile), null, null,
                            marked ? "\u25C0" : null, new ProfileAction(this, profile, 1), 0));
                    if (marked) {
                        // The marked profile's own rows: switch to it, kids on/off, or delete it (ProfileAction 2, 0).
                        rows.add(new ActionSpec("        \u25B6", null, null, null, new ProfileAction(this, profile, 2), 0));
                        // The kids row rebuilds the whole list with this profile's copy in its
                        // place, saves it and redraws with the focus kept.
                        rows.add(new ActionSpec("        " + formatString(new Object[0], R.string.prof_kids), null, null, onOff(profile.kids), (Action) () -> {
                            ArrayList<Object> profiles = new ArrayList<>();
                            for (Object other : state.getProfiles()) {
                                // Mask 7 keeps id, name and colour and sets the kids flag.
                                profiles.add(((Profile) other).id.equals(profile.id) ? Profile.copy(profile, null, null, !profile.kids, 7) : other);
                            }
                            state.setProfiles(profiles);
                            Log.i("IPTV", "PROFILE '" + profile.name + "' kids " + !profile.kids);
                            refreshSettings(true);
                            return kotlin.Unit.INSTANCE;
                        }, 0));
                        rows.add(new ActionSpec("        \uD83D\uDDD1", null, null, null, new ProfileAction(profile, this), 0));
                    }
                }
                // The last row adds a profile (MainActionRunner kind 28).
                rows.add(new ActionSpec("+", null, null, null, new MainActionRunner(this, 28), 0));
                break;
            case "playlists":
                rows.add(new ActionSpec(formatString(new Object[0], R.string.playlists_title), null, null, null, (Action) () -> {
                    openPlaylistManager(null);
                    return kotlin.Unit.INSTANCE;
                }, 0));
                // The reload row shows the active playlist's name.
                rows.add(new ActionSpec("\u21BB", null, null, playlistName(), new MainActivityTask2(this, 11), 0));
                // The speed test row: its result, else its status.
                rows.add(new ActionSpec("\u26A1", null, null, speedTestResult != null ? speedTestResult : speedTestStatus,
                        new MainActionRunner(this, 16), 0));
                break;
            case "language":
                // The first row stands for no saved language (""), and is checked while none is
                // saved.
                String saved = AppLanguage.getSavedLanguage(this);
                rows.add(new ActionSpec((saved.isEmpty() ? "\u2713  " : "     ") + "\uD83D\uDCFA", null, null, null,
                        new SettingsAction("", this), 0));
                for (Object item : AppLanguage.languages) {
                    MenuItem language = (MenuItem) item;
                    // Each language MenuItem: first is the code compared with the saved one,
                    // second the label shown.
                    rows.add(new ActionSpec((language.first.equals(saved) ? "\u2713  " : "     ") + language.second,
                            null, null, null, new SettingsAction((String) language.first, this), 0));
                }
                break;
            case "system":
                // The system page's first row shows VERSION_NAME.
                rows.add(new ActionSpec("\u2139", null, null, VERSION_NAME, new MainActivityTask2(this, 12), 0));
                rows.add(new ActionSpec("\u2B07", null, null, null, new MainActionRunner(this, 14), 0));
                rows.add(new ActionSpec("\u2709", null, null, null, new MainActionRunner(this, 21), 0));
                rows.add(new ActionSpec("\uD83D\uDDBC \uD83D\uDDD1", null, null, null, new LogoCacheClearAction(this, 0.0, 0), 0));
                rows.add(new ActionSpec("\uD83C\uDFAC \uD83D\uDDD1", null, null, null, (Action) () -> {
                    backgroundExecutor.execute(new MainActivityTask4(this, 7));
                    // The counts row shows the emptied catalogue (same single thread, so after the clear).
                    backgroundExecutor.execute(new MainActivityTask4(this, 5));
                    return kotlin.Unit.INSTANCE;
                }, 0));
                // The counts row appears only once the counts have arrived.
                if (playbackInfo != null) {
                    rows.add(new ActionSpec("#", null, null, "EPG " + playbackInfo.getFirst() + "   \uD83C\uDFAC " + playbackInfo.getSecond()
                            + "   \uD83C\uDF9E " + playbackInfo.getThird(), null, 0));
                }
                break;
            default:
                // The section list: one row per section, titles in the same order.
                for (int i = 0; i < SETTINGS_SECTIONS.size(); i++) {
                    rows.add(new ActionSpec(getString(SETTINGS_SECTION_TITLES[i]), null, null, null,
                            new SettingsAction(this, SETTINGS_SECTIONS.get(i)), 0));
                }
                show(settingsSubPanel, true);
                break;
        }
        // TaskRunner 16 redraws the "track menu" when the counts arrive: here the system page.
        trackMenu = page.equals("system") ? settingsList : null;
        // The built rows replace the list's items.
        setSettingRows(rows);
    }

    /** Shows the rows in the settings list; settingItems keeps them for their actions. */
    public void setSettingRows(List<ActionSpec> rows) {
        // The rows are kept, so a click or step at position p finds row p.
        settingItems = rows;
        List<EpisodeRow> items = new ArrayList<>();
        for (ActionSpec row : rows) {
            items.add(toSettingsRow(row));
        }
        settingsAdapter.setItems(items);
    }

    /** One settings row as the list shows it: title, note and value. */
    public EpisodeRow toSettingsRow(ActionSpec spec) {
        // A row with neither click action nor stepper gets true as its last flag.
        return new EpisodeRow(spec.title, spec.subtitle, spec.message, spec.onClick == null && spec.icon == null);
    }

    /** The rows the settings list shows now, whichever page filled it. */
    private List currentSettingRows() {
        // Lists filled by other screens come first; prepareSettings empties them, so after it
        // settingItems is read.
        if (!settingsActions.isEmpty()) {
            return settingsActions;
        }
        if (!settingsRows.isEmpty()) {
            return settingsRows;
        }
        return settingItems;
    }

    /** OK on a settings row runs its action, or steps its value. */
    public void onSettingsClick(int position) {
        // A row's click action wins; a row with only a stepper steps +1 on OK. A position out of
        // range does nothing.
        ActionSpec spec = (ActionSpec) ListUtils.getOrNull(position, currentSettingRows());
        if (spec == null) {
            return;
        }
        if (spec.onClick != null) {
            spec.onClick.invoke();
        } else if (spec.icon != null) {
            spec.icon.invoke(1);
        }
    }

    /** LEFT/RIGHT on a settings row with a stepper. */
    public boolean stepSetting(int step) {
        // Without a focused row false is returned, and the arrow moves the focus as usual.
        View focused = settingsList.getFocusedChild();
        if (focused == null) {
            return false;
        }
        ActionSpec spec = (ActionSpec) ListUtils.getOrNull(settingsList.getChildAdapterPosition(focused), currentSettingRows());
        if (spec == null || spec.icon == null) {
            return false;
        }
        // -1 for LEFT, +1 for RIGHT.
        spec.icon.invoke(step);
        return true;
    }

    public void onSettingChanged() {
        // Marked dirty, and the page rebuilt with the focus kept.
        settingsDirty = true;
        refreshSettings(true);
    }

    public void showPanel(String section) {
        // Only "schedule" opens anything here.
        if (section.equals("schedule")) {
            closeOverlays();
            hideStartScreen();
            showSchedule();
        }
    }

    public void showAbout() {
        showMessage("\u2139  " + formatString(new Object[0], R.string.app_name), VERSION_NAME);
    }

    public void openAbout() {
        showAbout();
    }

    public void showInfo() {
        if (currentChannel != null) {
            showChannelInfo(currentChannel);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Tracks, captions, picture and sleep timer.

    public String trackLabel(TrackInfo track, int index) {
        // The track's label, else its language's name in the current locale, else "#" and a
        // 1-based number: index 0 gives "#1".
        return track.label != null && !track.label.isEmpty() ? track.label
                : track.language != null ? new Locale(track.language).getDisplayLanguage() : "#" + (index + 1);
    }

    public String audioTrackLabel(TrackInfo track, int index) {
        return trackLabel(track, index);
    }

    public String textTrackLabel(TextTrackInfo track, int index) {
        // The language name, else "CC" and a 1-based number.
        return track.language != null ? new Locale(track.language).getDisplayLanguage() : "CC" + (index + 1);
    }

    public boolean prefersLanguage() {
        // True while a movie subtitle language is stored.
        return !state.getMovieSubLang().isEmpty();
    }

    public boolean usesTrackSubtitles() {
        return currentVod != null;
    }

    public boolean subtitlesEnabled() {
        // VOD follows the movie subtitle language, live TV the live caption switch.
        return currentVod != null ? !state.getMovieSubLang().isEmpty() : state.isLiveCc();
    }

    public String subtitleLanguageName() {
        String language = state.getMovieSubLang();
        // The name in the current locale, or "" when none is stored.
        return language.isEmpty() ? "" : new Locale(language).getDisplayLanguage();
    }

    public String audioLanguageName() {
        String language = state.getMovieAudioLang();
        return language.isEmpty() ? "" : new Locale(language).getDisplayLanguage();
    }

    public String subtitleLabel() {
        String language = state.getMovieSubLang();
        // The "off" text when no language is stored.
        return language.isEmpty() ? formatString(new Object[0], R.string.set_off) : subtitleLanguageName();
    }

    public String audioLabel() {
        String language = state.getMovieAudioLang();
        // The "original" text when no language is stored.
        return language.isEmpty() ? formatString(new Object[0], R.string.au_original) : audioLanguageName();
    }

    public String getCaptionLabel() {
        // The chosen track, else the subtitle language name.
        return currentTrack != null ? currentTrack : subtitleLanguageName();
    }

    /** The movie audio (kind 0) or subtitle language chosen in the details view (DeferredActionCallback). */
    public void applyChoice(String name) {
        Log.i("IPTV", "VOD audio language " + name);
        // Stored per profile through setAudioLanguage.
        setAudioLanguage(name);
    }

    public void revertChoice(String name) {
        Log.i("IPTV", "VOD subtitle language " + name);
        // Stored per profile under "movie_sub_lang".
        state.prefs.edit().putString(state.profileKey("movie_sub_lang"), name).apply();
    }

    public void setCaptions(boolean on) {
        // Only the text track type is switched; the other selection parameters are kept through
        // buildUpon.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, !on).build());
    }

    public void setCaptionLanguage(String language) {
        currentTrack = language;
        // The preferred text language is set and text enabled in one update.
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setPreferredTextLanguage(language)
                .setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, false).build());
    }

    public void selectSubtitleTrack(String language) {
        // An empty language turns text off.
        if (language.isEmpty()) {
            setCaptions(false);
        } else {
            setCaptionLanguage(language);
        }
    }

    public void selectTrack(String track) {
        currentTrack = track;
        selectSubtitleTrack(track);
    }

    public void setLiveCaptions(boolean on) {
        // Stored globally, not per profile; during VOD only the stored value changes.
        state.prefs.edit().putBoolean("live_cc", on).apply();
        if (currentVod == null) {
            setCaptions(on);
        }
    }

    public void hideTrackMenu() {
        hideSettingsPanel();
    }

    public void refreshTrackMenu(boolean keepFocus) {
        refreshSettings(keepFocus);
    }

    /** Caption position: 0 bottom, 1 raised, 2 top. */
    public void applyCaptionPosition() {
        // Skipped without a subtitle view.
        if (playerView == null || playerView.getSubtitleView() == null) {
            return;
        }
        int position = state.getCapPosition();
        // Bottom padding as a share of the view's height: mode 0 gives 0.08, mode 1 gives 0.25,
        // any other value 0.8, near the top.
        playerView.getSubtitleView().setBottomPaddingFraction(position == 0 ? 0.08f : position == 1 ? 0.25f : 0.8f);
    }

    public String pictureModeName(int mode) {
        // Any value but 1 or 2 reads as "fit".
        return mode == 1 ? "zoom" : mode == 2 ? "fill" : "fit";
    }

    public String pictureModeLabel(int mode) {
        return mode == 1 ? "\u2B1B" : mode == 2 ? "\u2194" : "\u25AD";
    }

    /** Picture mode: 0 fit, 1 zoom (crop), 2 fill (stretch). */
    public void applyPictureMode() {
        int mode = state.prefs.getInt("picture_mode", 0);
        // Any value but 1 or 2 falls back to fit.
        playerView.setResizeMode(mode == 1 ? androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                : mode == 2 ? androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL
                : androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /** Sets the sleep timer (0 = off); MainActivityRunnable case 24 watches it. */
    public void setSleepTimer(int minutes) {
        // The old timer is cancelled and the warning flags reset.
        handler.removeCallbacks(sleepTask);
        sleepWarningShown = false;
        sleepWaitNotified = false;
        // Example: 30 minutes set at elapsed 1,000,000 ms give 1,000,000 + 1,800,000 = 2,800,000
        // ms; 0 turns the timer off.
        sleepDeadline = minutes == 0 ? 0L : SystemClock.elapsedRealtime() + minutes * 60000L;
        if (minutes > 0) {
            // The first check comes 10 s later.
            handler.postDelayed(sleepTask, 10000L);
        }
    }

    public void switchMode(boolean list) {
        setListMode(list);
    }

    public void setActiveState(boolean active) {
        slotPickActive = active;
    }

    // ---------------------------------------------------------------------------------------
    // Profiles.

    public String describeProfile(Profile profile) {
        // Kids profiles get a prefix before the name.
        return (profile.kids ? "\uD83E\uDDF8 " : "") + profile.name;
    }

    public void showProfiles() {
        closeOverlays();
        show(findViewById(R.id.profile_screen), true);
        updateProfileMenu(true);
    }

    /** The profile chooser: one button per profile, OK activates (ProfileAction 2). */
    public void updateProfileMenu(boolean focus) {
        LinearLayout screen = (LinearLayout) findViewById(R.id.profile_screen);
        // Rebuilt from scratch each time.
        screen.removeAllViews();
        for (Object item : state.getProfiles()) {
            Profile profile = (Profile) item;
            TextView button = makeButton(describeProfile(profile));
            try {
                // A colour string parseColor cannot read throws; the button keeps its default
                // background and the value is logged.
                button.setBackgroundColor(android.graphics.Color.parseColor(profile.avatar));
            } catch (RuntimeException e) {
                Log.i("IPTV", "PROFILE colour " + profile.avatar);
            }
            // OK activates the profile (ProfileAction kind 2).
            button.setOnClickListener(v -> new ProfileAction(this, profile, 2).invoke());
            screen.addView(button);
        }
        TextView manage = makeButton("\u2699");
        // The last button opens the profile management (ActionClickListener kind 12).
        manage.setOnClickListener(new ActionClickListener(this, 12));
        screen.addView(manage);
        // Child 0 is the first profile, or the manage button when there are none.
        if (focus) {
            screen.getChildAt(0).requestFocus();
        }
        // The settings profiles page is redrawn while it is open.
        if (shown(settingsPanel) && "profiles".equals(settingsPage)) {
            refreshSettings(true);
        }
    }

    /** A plain focusable text button as the menus use. */
    public TextView makeButton(String text) {
        // Text size in sp, padding in pixels, and focusable so the remote can reach it.
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(20f);
        button.setTextColor(getResources().getColorStateList(R.color.row_text, getTheme()));
        button.setPadding(32, 16, 32, 16);
        button.setFocusable(true);
        button.setBackgroundResource(R.drawable.start_btn_bg);
        return button;
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs: a card with an icon, title, subtitle, message and a column of buttons.

    /** Shows the choice card; each MenuItem is (label, action). */
    public static void showOptionsDialog(MainActivity activity, String icon, String title, String subtitle,
                                         String message, List items, int mask) {
        // The card is emptied and refilled: a heading, an optional message, then one button per
        // item.
        LinearLayout card = (LinearLayout) activity.findViewById(R.id.choice_card);
        card.removeAllViews();
        TextView head = new TextView(activity);
        head.setTextSize(22f);
        head.setTextColor(0xFFFFFFFF);
        // Icon, title, and the subtitle on a second line.
        head.setText(icon + "  " + title + (subtitle != null ? "\n" + subtitle : ""));
        card.addView(head);
        if (message != null) {
            TextView body = new TextView(activity);
            body.setTextSize(18f);
            body.setTextColor(0xFFCFD8DC);
            body.setText(message);
            card.addView(body);
        }
        View first = null;
        for (Object element : items) {
            MenuItem item = (MenuItem) element;
            // item.first is the label; item.second is the action.
            TextView button = activity.makeButton(String.valueOf(item.first));
            Object action = item.second;
            // The card closes before the action runs, so the focus goes back first and the action
            // can then move it or open another dialog.
            button.setOnClickListener(v -> {
                activity.dismissPrompt();
                // A stepper item (the record dialog's drive, RecordDirCycler) steps forward on OK.
                if (action instanceof unnamed.Callback) {
                    ((unnamed.Callback) action).invoke(1);
                } else {
                    // A null action, as on a Cancel item, does nothing.
                    runAction(action);
                }
            });
            card.addView(button);
            if (first == null) {
                first = button;
            }
        }
        // The focus before the card, for dismissPrompt.
        activity.returnFocusView = activity.getCurrentFocus();
        // The card found by id is the same view the field already held.
        activity.dialogView = card;
        activity.activeDialog = card;
        activity.show(card, true);
        // The first button takes the focus.
        if (first != null) {
            first.requestFocus();
        }
    }

    /** The reminder card: like the choice card, BACK runs onBack. */
    public void showInfoDialog(String icon, String subtitle, String title, String message, List items, int focus, Thunk onBack) {
        // Title and subtitle are passed to showOptionsDialog in its own order.
        showOptionsDialog(this, icon, title, subtitle, message, items, 0);
        dialogBackAction = onBack;
        LinearLayout card = (LinearLayout) dialogView;
        // The buttons are the card's last children, so the index counts back from the end.
        // Example: heading, message and 3 buttons make 5 children; focus 1 gives 5 - 3 + 1 = 3,
        // the second button.
        int index = card.getChildCount() - items.size() + focus;
        if (index >= 0 && index < card.getChildCount()) {
            card.getChildAt(index).requestFocus();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Recording, schedules, reminders.

    /** Record now: the channel on screen until stopped (ActionClickListener 24). */
    public void startRecording() {
        // Only the playing channel; nothing happens after the trial has ended.
        Channel channel = currentChannel;
        if (channel == null || isTrialOver()) {
            return;
        }
        // No drive: a message and no recording.
        StorageVolume2 target = recorder.findTarget(state.getRecordDir());
        if (target == null) {
            showToast(formatString(new Object[0], R.string.no_storage));
            return;
        }
        // Open-ended (no "until" time) and named by the recorder, which listRecordings parses back.
        recorder.startRecording(channel, target, null, 0L, null, null);
        Log.i("IPTV", "REC now '" + channel.name + "' to " + target.getLabel());
        // The badge task restarts.
        handler.removeCallbacks(recBadgeTask);
        handler.post(recBadgeTask);
        updateRecordingIndicator();
    }

    /**
     * Stops the recording; the reason is shown as a note (null = by the user). A booking's
     * recording stops through its service, which also removes the booking, so the schedule check
     * does not start it again.
     */
    public void stopRecording(String reason) {
        // Nothing is stopped while nothing records.
        if (recorder == null || !recorder.recording) {
            return;
        }
        RecordService service = RecordService.instance;
        // A recording run by the service is stopped there too, with the reason or "stopped by the
        // user".
        if (recorder.serviceId != null && service != null) {
            service.stopRecording(reason != null ? reason : "stopped by the user");
        }
        // The recorder is then stopped directly as well.
        recorder.stopRecording();
        Log.i("IPTV", "REC stopped" + (reason != null ? ": " + reason : ""));
        // A reason shows in the status line; a user stop shows nothing there.
        if (reason != null) {
            showStatus(reason);
        }
        updateRecordingIndicator();
    }

    public void stopManualRecording(String reason) {
        stopRecording(reason);
    }

    public void endRecording(String reason) {
        stopRecording(reason);
    }

    public void onRecordingStopped() {
        updateRecordingIndicator();
    }

    public void updateRecordingIndicator() {
        // The badge shows while recording, with the title when there is one.
        boolean recording = recorder != null && recorder.recording;
        show(recBadge, recording);
        if (recording) {
            recBadge.setText("\u25CF REC  " + (recorder.title != null ? recorder.title : ""));
        }
    }

    public void updateStatus() {
        updateRecordingIndicator();
        updateClock();
        // A booking's pop-up (MainActivityTask4 case 3) hides once its start time has come;
        // a reminder shown in the same panel since then keeps it.
        if (upcomingSchedule != null && upcomingSchedule.startMillis <= now()) {
            upcomingSchedule = null;
            if (shownReminder == null) {
                reminderPanel.setVisibility(View.GONE);
            }
        }
    }

    /** A due schedule starts on this screen: free the player first (MainActivityTask4 case 3). */
    public void prepareScheduledStart() {
        closeOverlays();
        hideStartScreen();
    }

    /** The recordings list over whatever is open (the hub shows again when it closes). */
    public void showRecordings() {
        // The recordings section opens first, then the list replaces its rows.
        closeOverlays();
        openSettings("recordings");
        showRecordingsList();
    }

    /** The recordings list in the settings panel: one row per recording (RecordingAction). */
    public void showRecordingsList() {
        // The page becomes "recordings_list", so refreshSettings leaves it alone and BACK closes
        // the panel.
        prepareSettings();
        setSettingsVisible(true);
        settingsPage = "recordings_list";
        ((TextView) findViewById(R.id.settings_title)).setText(formatString(new Object[0], R.string.recordings_title));
        ((TextView) findViewById(R.id.settings_hint)).setText(formatString(new Object[0], R.string.hint_open_close));
        List<ActionSpec> rows = new ArrayList<>();
        // Recordings first, then reminders.
        for (Object item : recorder.listRecordings()) {
            Recording recording = (Recording) item;
            // A stream that dropped while recording left a note under the file base (rec_marks).
            String mark = getSharedPreferences("rec_marks", 0).getString(recording.fileBase, null);
            // The note is the start date and time, plus the drop note after a dot when there is
            // one.
            rows.add(new ActionSpec("\u23FA  " + recording.name, null, formatDateTime(recording.startTime) + (mark != null ? "  \u00B7  " + mark : ""), null,
                    new RecordingAction(this, recording, 2), 0));
        }
        for (Object item : CredentialStore.remindersNow(reminders)) {
            Reminder reminder = (Reminder) item;
            // Reminder rows: title, date and time, and channel name.
            rows.add(new ActionSpec("\u23F0  " + reminder.title, null, formatDateTime(reminder.startTime) + "  \u00B7  " + reminder.channelName,
                    null, new ReminderActionSupplier(this, reminder, 0), 0));
        }
        // An empty list gets one row with no action.
        if (rows.isEmpty()) {
            rows.add(new ActionSpec(formatString(new Object[0], R.string.nothing_here), null, null, null, null, 0));
        }
        setSettingRows(rows);
        focusPosition(settingsList, 0);
    }

    public void setRecScreenVisible(boolean visible) {
        show(recScreen, visible);
    }

    public void refreshList() {
        // The open list redraws: recordings, else the playlist cards.
        if (shown(settingsPanel) && "recordings_list".equals(settingsPage)) {
            showRecordingsList();
        } else if (isPlaylistListOpen()) {
            refreshPlaylistList();
        }
    }

    /** Books a programme for recording (search "record" and the guide). */
    public void scheduleProgramme(Channel channel, ProgrammeEntry programme, String source) {
        showRecordDialog(channel, programme, source);
    }

    /** The record dialog: programme, drive (RecordDirCycler) and confirm. */
    public void showRecordDialog(Channel channel, ProgrammeEntry programme, String source) {
        // The drives and the default one are read when the dialog opens.
        List dirs = recorder.getStorageLocations();
        StorageVolume2 selected = recorder.findTarget(state.getRecordDir());
        List<MenuItem> items = new ArrayList<>();
        // Booking takes a new id from "next_id" in the schedule prefs (1 when unset) and stores id
        // + 1 before the booking is saved.
        items.add(new MenuItem("\u23FA  " + formatTime(programme.start) + " \u2013 " + formatTime(programme.stop), (Action) () -> {
            android.content.SharedPreferences prefs = (android.content.SharedPreferences) schedules.prefs;
            int id = prefs.getInt("next_id", 1);
            prefs.edit().putInt("next_id", id + 1).apply();
            // The drive is read again when OK is pressed, so a change made with the drive item
            // counts.
            StorageVolume2 volume = recorder.findTarget(state.getRecordDir());
            scheduleRecording(this, new RecordingSchedule(id, channel.streamId, channel.name, programme.title, programme.start,
                    programme.stop, volume != null ? volume.name : "", volume != null ? volume.getLabel() : ""), true, null, null, 28);
            return kotlin.Unit.INSTANCE;
        }));
        // The drive item is a stepper; showOptionsDialog invokes it with 1 on OK.
        items.add(new MenuItem("\uD83D\uDCBE  " + (selected != null ? selected.getLabel() : "?"),
                new RecordDirCycler(dirs, this, channel, programme, selected)));
        // Cancel carries no action.
        items.add(new MenuItem(formatString(new Object[0], R.string.cancel), null));
        // The card shows the programme title, the channel and the programme's date.
        showOptionsDialog(this, "\u23FA", programme.title, channel.name, formatDate(programme.start), items, 0);
        Log.i("IPTV", "REC dialog from " + source);
    }

    /** Stores a schedule and sets its alarm; overlaps are not checked here (the schedule timeline shows them). */
    public static void scheduleRecording(MainActivity activity, RecordingSchedule schedule, boolean announce,
                                         Object onDone, String message, int mask) {
        // A copy of the stored list; a booking with the same id is removed first, so saving an
        // edited booking replaces it. Example: editing #5 removes the old #5 and appends the new
        // one.
        ArrayList list = new ArrayList(ScheduleStore.loadListNow(activity.schedules));
        list.removeIf(item -> ((RecordingSchedule) item).id == schedule.id);
        list.add(schedule);
        activity.schedules.saveList(list);
        // The alarm is set for the saved booking.
        activity.schedules.scheduleAlarm(schedule);
        Log.i("IPTV", "SCHEDULE #" + schedule.id + " '" + schedule.title + "' " + schedule.startMillis + "-" + schedule.endMillis);
        if (announce) {
            // Only when announce is set.
            activity.showToast(activity.formatString(new Object[0], R.string.grid_recording_set) + ": " + schedule.title);
        }
        // onDone may be null.
        runAction(onDone);
    }

    /** Stores an edited schedule (the time steppers) and redraws its editor. */
    public static void applySchedule(Thunk onDone, RecordingSchedule schedule, MainActivity activity, boolean editing) {
        // Saved without a message, then the editor redrawn with the new times.
        scheduleRecording(activity, schedule, false, null, null, 0);
        openRecordingSchedule(activity, schedule, editing, onDone, null, 0);
    }

    /** The editor of one schedule in the settings panel. */
    public static void openRecordingSchedule(MainActivity activity, RecordingSchedule schedule, boolean editing,
                                             Thunk onBack, String message, int mask) {
        activity.prepareSettings();
        activity.setSettingsVisible(true);
        ((TextView) activity.findViewById(R.id.settings_title)).setText("\u23FA  " + schedule.title);
        ((TextView) activity.findViewById(R.id.settings_hint)).setText(message != null ? message : schedule.channelName);
        List<ActionSpec> rows = new ArrayList<>();
        // Row 0 shows date and times and has no action.
        rows.add(new ActionSpec(activity.formatDate(schedule.startMillis), null, null,
                activity.formatTime(schedule.startMillis) + " \u2013 " + activity.formatTime(schedule.endMillis), null, 0));
        // Start stepper: ShiftHoursAction gets the booking's length, end minus start.
        rows.add(new ActionSpec("\u25B7 +/-", new ShiftHoursAction(schedule,
                schedule.endMillis - schedule.startMillis, activity, editing, onBack), null,
                activity.formatTime(schedule.startMillis), null, 0));
        // End stepper: TimeShiftUpdater with MainActivityTask2 kind 20.
        rows.add(new ActionSpec("\u25C1 +/-", new TimeShiftUpdater(schedule, new MainActivityTask2(activity, 20), activity, editing, onBack),
                null, activity.formatTime(schedule.endMillis), null, 0));
        // Delete: UiActions kind 7.
        rows.add(new ActionSpec("\uD83D\uDDD1", null, null, null, new UiActions(activity, schedule, 7), 0));
        // BACK runs onBack.
        activity.settingsBackAction = onBack;
        activity.setSettingRows(rows);
        // Focus on row 1, the start stepper.
        focusPosition(activity.settingsList, 1);
    }

    /** The 12-hour schedule timeline: recordings, timed slots and reminders in lanes. */
    public void showSchedule() {
        // Each timeline item maps back to its source, for the open callback.
        java.util.Map<ScheduleItem, Object> sources = new java.util.HashMap<>();
        ArrayList<ScheduleItem> items = new ArrayList<>();
        for (Object element : ScheduleStore.loadListNow(schedules)) {
            RecordingSchedule schedule = (RecordingSchedule) element;
            // Bookings carry title, channel and no weekly flag.
            ScheduleItem item = new ScheduleItem(schedule.startMillis, schedule.endMillis, schedule.title, "\u23FA",
                    schedule.channelName, false);
            items.add(item);
            sources.put(item, schedule);
        }
        for (Object element : MatchResult.slotsNow(slots)) {
            ChannelSlot slot = (ChannelSlot) element;
            // Slots carry their title or channel name and their weekly flag.
            ScheduleItem item = new ScheduleItem(slot.start, slot.end, slot.title != null ? slot.title : slot.channelName,
                    "\u23F1", slot.channelName, slot.weekly);
            items.add(item);
            sources.put(item, slot);
        }
        for (Object element : CredentialStore.remindersNow(reminders)) {
            Reminder reminder = (Reminder) element;
            // Reminders have equal start and end times.
            ScheduleItem item = new ScheduleItem(reminder.startTime, reminder.startTime, reminder.title, "\u23F0",
                    reminder.channelName, false);
            items.add(item);
            sources.put(item, reminder);
        }
        scheduleTimeline.setTitle(formatString(new Object[0], R.string.recordings_title));
        scheduleTimeline.setListLabel(formatString(new Object[0], R.string.recordings_title));
        scheduleTimeline.setHint(formatString(new Object[0], R.string.hint_open_close));
        scheduleTimeline.setEmptyText(formatString(new Object[0], R.string.nothing_here));
        // OK on an item opens the editor of its source: booking, slot or reminder.
        scheduleTimeline.setOnOpen(element -> {
            Object source = sources.get(element);
            if (source instanceof RecordingSchedule) {
                // The booking editor gets MainActivityTask3 kind 25 as its BACK action.
                openRecordingSchedule(this, (RecordingSchedule) source, true, new MainActivityTask3(this, 25), null, 0);
            } else if (source instanceof ChannelSlot) {
                showSlotEditor((ChannelSlot) source, true, null, false, false);
            } else if (source instanceof Reminder) {
                new ReminderActionSupplier(this, (Reminder) source, 0).invoke();
            }
            return kotlin.Unit.INSTANCE;
        });
        // The list button swaps the timeline for the recordings list.
        scheduleTimeline.setOnList(() -> {
            show(recScreen, false);
            showRecordings();
            return kotlin.Unit.INSTANCE;
        });
        // The second argument tells whether the timeline was already showing.
        scheduleTimeline.setEntries(items, shown(recScreen));
        show(recScreen, true);
        scheduleTimeline.requestFocus();
        scheduleTimeline.invalidate();
    }

    // ---------------------------------------------------------------------------------------
    // Timed channel slots.

    public String describeSlot(ChannelSlot slot, boolean withDate) {
        // The date shows when asked for, and for weekly slots.
        return (withDate || slot.weekly ? formatDate(slot.start) + " " : "") + formatTime(slot.start) + " \u2013 " + formatTime(slot.end);
    }

    /** The slot editor in the settings panel: day, start, end, weekly, channel, save. */
    public void showSlotEditor(ChannelSlot slot, boolean editing, String message, boolean keepFocus, boolean fromEpg) {
        // Rows: channel, day, start, end, weekly, save, and delete for a stored slot.
        prepareSettings();
        setSettingsVisible(true);
        ((TextView) findViewById(R.id.settings_title)).setText("\u23F1  " + (slot.title != null ? slot.title : slot.channelName));
        ((TextView) findViewById(R.id.settings_hint)).setText(message != null && !message.isEmpty() ? message : describeSlot(slot, true));
        List<ActionSpec> rows = new ArrayList<>();
        // The channel row runs SlotSaveTask kind 1.
        rows.add(new ActionSpec("\uD83D\uDCFA", null, null, slot.channelName, new SlotSaveTask(1, slot, this, editing, fromEpg), 0));
        // TimeShiftAction kinds 0 to 3 step the day, start, end and weekly flag.
        rows.add(new ActionSpec("\uD83D\uDCC5", new TimeShiftAction(0, slot, this, editing, fromEpg), null, formatDate(slot.start), null, 0));
        rows.add(new ActionSpec("\u25B7", new TimeShiftAction(1, slot, this, editing, fromEpg), null, formatTime(slot.start), null, 0));
        rows.add(new ActionSpec("\u25C1", new TimeShiftAction(2, slot, this, editing, fromEpg), null, formatTime(slot.end), null, 0));
        rows.add(new ActionSpec("\u21BB", new TimeShiftAction(3, slot, this, editing, fromEpg), null, onOff(slot.weekly), null, 0));
        // Save: SlotSaveTask kind 0.
        rows.add(new ActionSpec("\u2713", null, null, null, new SlotSaveTask(0, slot, this, editing, fromEpg), 0));
        // Delete appears only when a stored slot has this id.
        if (editing && MatchResult.slotsNow(slots).stream().anyMatch(s -> ((ChannelSlot) s).id == slot.id)) {
            // A stored slot can be deleted here (SlotSaveAction with the old slot deletes it).
            rows.add(new ActionSpec("\uD83D\uDDD1", null, null, null, new unnamed.SlotSaveAction(slot, this, null, null, null), 0));
        }
        // "slot" is no section: refreshSettings skips it and BACK closes the panel.
        settingsPage = "slot";
        // The rebound rows lose the focus: a stepped row takes it back (as refreshSettings does).
        int position = keepFocus && settingsList.getFocusedChild() != null
                ? settingsList.getChildAdapterPosition(settingsList.getFocusedChild()) : 0;
        // The new rows replace the list's items before the focus is set.
        setSettingRows(rows);
        focusPosition(settingsList, Math.max(position, 0));
    }

    public void applySlotChange(ChannelSlot slot, boolean editing, String message, boolean keepFocus, boolean fromEpg) {
        showSlotEditor(slot, editing, message, keepFocus, fromEpg);
    }

    public static void showSlotEditor(MainActivity activity, ChannelSlot slot, boolean editing, String message,
                                      boolean keepFocus, int mask) {
        // The static form is never from the guide.
        activity.showSlotEditor(slot, editing, message, keepFocus, false);
    }

    public void closeSlotMenu(boolean saved) {
        // A save also redraws the guide marks and the open timeline.
        hideSettingsPanel();
        if (saved) {
            refreshSlots();
        }
    }

    public void refreshSlots() {
        // Guide marks redraw; the timeline too while it shows.
        updateGuide();
        if (shown(recScreen)) {
            showSchedule();
        }
    }

    public void refresh() {
        refreshSlots();
    }

    public void onSelectionCleared() {
        pendingChannel = null;
    }

    public void setNavFocus(View focus) {
        // Only the page changes: the next rebuild shows the section list.
        settingsPage = null;
    }

    /** A slot alarm fired while the app was open: tune to the slot's channel. */
    public void openSlot(int slotId) {
        // Every slot with this id is checked; a channel no longer listed is skipped.
        for (Object item : MatchResult.slotsNow(slots)) {
            ChannelSlot slot = (ChannelSlot) item;
            if (slot.id == slotId) {
                Channel channel = cache.findChannelById(slot.streamId);
                if (channel != null) {
                    Log.i("IPTV", "SLOT #" + slotId + " opens '" + channel.name + "'");
                    openChannel(channel);
                }
            }
        }
    }

    /** Catch-up (quick menu): the archived programmes of the channel on screen, newest first;
     *  OK plays one from the provider's archive (ScheduledTaskCallable, any mode but 0). */
    public void showCatchup(boolean all) {
        // Without a channel with archive days, or without a line, the guide opens instead.
        Channel channel = currentChannel;
        if (channel == null || channel.archiveDays <= 0 || credentials == null) {
            showGuide();
            return;
        }
        ApiClient api = new ApiClient(credentials);
        // The archive list is fetched on the pool.
        executor.execute(() -> {
            List programmes = new ArrayList();
            try {
                programmes = api.getEpgPrograms(channel.streamId);
            } catch (Exception e) {
                Log.w("IPTV", "CATCHUP list failed: " + e);
                handler.post(this::showOfflineScreen);
                return;
            }
            // A final copy for the lambda.
            List list = programmes;
            handler.post(() -> showCatchupList(channel, list));
        });
    }

    /** The archive list in the settings panel, as the recordings list. */
    private void showCatchupList(Channel channel, List programmes) {
        closeOverlays();
        hideStartScreen();
        prepareSettings();
        setSettingsVisible(true);
        // "catchup" is no section, as with the recordings list.
        settingsPage = "catchup";
        ((TextView) findViewById(R.id.settings_title)).setText("\u23EA  " + channel.name);
        ((TextView) findViewById(R.id.settings_hint)).setText(formatString(new Object[0], R.string.hint_open_close));
        List<ActionSpec> rows = new ArrayList<>();
        // Walked from the end, so the list's last programme is the first row.
        for (int i = programmes.size() - 1; i >= 0; i--) {
            ProgrammeEntry programme = (ProgrammeEntry) programmes.get(i);
            // OK plays it through ScheduledTaskCallable mode 1.
            rows.add(new ActionSpec("\u23EA  " + programme.title, null, formatDateTime(programme.start), null,
                    new ScheduledTaskCallable(this, channel, programme, 1), 0));
        }
        if (rows.isEmpty()) {
            rows.add(new ActionSpec(formatString(new Object[0], R.string.nothing_here), null, null, null, null, 0));
        }
        setSettingRows(rows);
        focusPosition(settingsList, 0);
    }

    // ---------------------------------------------------------------------------------------
    // Playlists and the provider line.

    public String playlistTitle(Playlist playlist) {
        // The playlist name, else the line's user name.
        return playlist.playlistName != null && !playlist.playlistName.isEmpty() ? playlist.playlistName
                : playlist.credentials.username;
    }

    public String playlistName() {
        Playlist active = store.getActiveServer();
        // "" without an active playlist.
        return active != null ? playlistTitle(active) : "";
    }

    /** The active playlist for a support report: name and server, never the password. */
    public JSONObject playlistInfo() {
        JSONObject info = new JSONObject();
        try {
            Playlist active = store.getActiveServer();
            if (active != null) {
                // Id, name and server only.
                info.put("id", active.playlistId).put("name", playlistTitle(active)).put("server", active.credentials.server);
            }
        } catch (org.json.JSONException e) {
            Log.w("IPTV", "SUPPORT playlist info: " + e);
        }
        return info;
    }

    /** Makes a playlist the active one and reloads the channels from its line. */
    public void switchToPlaylist(Playlist playlist) {
        // The chosen playlist first, the others after it in stored order, each once.
        ArrayList servers = new ArrayList();
        servers.add(playlist);
        for (Object server : store.loadServers()) {
            if (!((Playlist) server).playlistId.equals(playlist.playlistId)) {
                servers.add(server);
            }
        }
        store.saveServers(servers);
        // saveServers keeps the previous selection: the chosen playlist becomes the active one.
        store.prefs.edit().putString("active", playlist.playlistId).commit();
        Log.i("IPTV", "PLAYLIST now '" + playlistTitle(playlist) + "'");
        // The old line's channel no longer applies.
        currentChannel = null;
        View activation = findViewById(R.id.activate_screen);
        // A first playlist ends the activation screen and opens the hub.
        if (shown(activation)) {
            // The first playlist ends the activation screen.
            activationPending = false;
            show(activation, false);
            showHub();
        }
        // A playlist added or switched to plays only within the licence, as after a start with one.
        trialCheckPending = true;
        // The trial check runs at once.
        handler.post(trialCheckTask);
        // The channels reload from the new line.
        reloadPlaylist();
    }

    public void watchPlaylist(Playlist playlist) {
        closeOverlays();
        switchToPlaylist(playlist);
    }

    /** Reads the active line again and refreshes everything that comes from it. */
    public void reloadPlaylist() {
        // The line is read again; without one activation opens.
        credentials = store.getActiveCredentials();
        if (credentials == null) {
            showActivation();
            return;
        }
        // Forced, so it runs even while another refresh is underway.
        fetchChannels(true);
        // The line's account status and expiry (TaskRunner2 case 8).
        handler.post(new MainActivityRunnable(this, 3));
    }

    public void reloadPlaylists() {
        refreshPlaylistList();
    }

    /** The playlist manager: a card per playlist and one that opens the add form. */
    public void openPlaylistManager(String message) {
        // Over the player: other panels close, and the form is hidden so the cards show.
        closeOverlays();
        hideStartScreen();
        show(findViewById(R.id.pl_form), false);
        refreshPlaylistList();
        if (message != null) {
            showToast(message);
        }
    }

    public void refreshPlaylistList() {
        // The cards are rebuilt: the active one marked, the add card last.
        LinearLayout cards = (LinearLayout) findViewById(R.id.pl_cards);
        cards.removeAllViews();
        Playlist active = store.getActiveServer();
        for (Object item : store.loadServers()) {
            Playlist playlist = (Playlist) item;
            boolean isActive = active != null && active.playlistId.equals(playlist.playlistId);
            TextView card = makeButton((isActive ? "\u25B6  " : "\u2693  ") + playlistTitle(playlist));
            card.setOnClickListener(v -> new PlaylistMenuAction(this, playlist, 0).invoke());
            cards.addView(card);
        }
        TextView add = makeButton("+");
        add.setOnClickListener(v -> new MainActivityTask3(this, 2).invoke());
        cards.addView(add);
        show(cards, true);
        // Child 0 is the first playlist, or the add card when there is none.
        cards.getChildAt(0).requestFocus();
    }

    public void closePlaylistManager() {
        // With no playlist left activation opens; with nothing playing the hub opens; otherwise
        // the player stays.
        show(findViewById(R.id.pl_cards), false);
        show(findViewById(R.id.pl_form), false);
        if (store.loadServers().isEmpty()) {
            showActivation();
        } else if (currentChannel == null) {
            showHub();
        }
    }

    public void dismissForm() {
        // Like closing the manager, but back to the cards when playlists exist.
        show(findViewById(R.id.pl_form), false);
        hideKeyboard();
        if (store.loadServers().isEmpty()) {
            showActivation();
        } else {
            refreshPlaylistList();
        }
    }

    public void setEditTarget(Playlist playlist) {
        pendingPlaylistId = playlist != null ? playlist.playlistId : null;
    }

    /** Back from the update card: it closes and the focus returns. */
    public void returnToMenu() {
        // The card hides, and the focus returns to the view saved before it if that is still
        // attached.
        show(updateCard(), false);
        if (focusBeforeUpdate != null && focusBeforeUpdate.isAttachedToWindow()) {
            focusBeforeUpdate.requestFocus();
        }
    }

    /** True when the provider refused the login (bad user, expired line), not a network fault. */
    public static boolean isAccountError(Exception e) {
        // The message as text ("null" when there is none). A ProviderException without an I/O
        // cause counts as a refusal, and so does a message containing 401 or 403; a
        // ProviderException caused by a timeout counts only if its message has one of those codes.
        String message = String.valueOf(e.getMessage());
        // ApiClient wraps an unreachable provider in a ProviderException with the I/O cause: not a refusal.
        return e instanceof ProviderException && !(e.getCause() instanceof IOException)
                || message.contains("401") || message.contains("403");
    }

    public static boolean isNetworkError(Exception e) {
        // Any I/O error, or a provider error with an I/O cause.
        return e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof SocketTimeoutException || e instanceof IOException
                || e instanceof ProviderException && e.getCause() instanceof IOException;
    }

    /** The lists again after a filter changed (parental control off): categories, channels, tiles. */
    public void refreshChannels(boolean keepFocus) {
        // Categories, channels and hub tiles reload.
        refreshLists();
        refreshHome();
        // Parental off (MainActivityTask2 18): the settings row shows it.
        refreshSettings(keepFocus);
    }

    /** Loads the live categories and channels of the line (ActionTask 6 / MainTask 1). */
    public void fetchChannels(boolean force) {
        // A non-forced call is skipped while a refresh runs; a forced one goes ahead.
        if (credentials == null || refreshing && !force) {
            return;
        }
        refreshing = true;
        // New numbers for this run.
        int generation = ++refreshGeneration;
        int request = ++refreshRequestId;
        // The line read now, so a switch made during the load does not change what this run
        // fetches.
        Credentials line = credentials;
        // A queued timed refresh is dropped; this run takes its place.
        handler.removeCallbacks(refreshTask);
        Log.i("IPTV", "REFRESH channel list from " + line.server);
        executor.execute(() -> {
            try {
                ApiClient api = new ApiClient(line);
                // Account info, then categories, then every stream through FunctionSwitch kind 2,
                // which adds each one to the list.
                AccountInfo info = api.getAccountInfo();
                ArrayList categoryList = api.getLiveCategories();
                ArrayList channels = new ArrayList();
                api.forEachLiveStream(new FunctionSwitch(2, channels));
                // An empty line counts as a failure, and the stored channels stay.
                if (channels.isEmpty()) {
                    throw new IOException("no channels");
                }
                // Written on the worker thread, before anything on screen changes.
                cache.replaceAll(categoryList, channels);
                handler.post(() -> {
                    if (isDestroyed()) {
                        return; // closed while loading: the executors are shut
                    }
                    // Back on the main thread: the failure counters reset, the categories reload
                    // and ActionTask kind 6 runs inline with the account info.
                    refreshing = false;
                    loadedData = channels;
                    failureCount = 0;
                    retryDelaySeconds = 60;
                    updateOfflineState(false);
                    categories = loadCategories();
                    new ActionTask(generation, this, info, 6).run();
                    // The guide and the catalogue follow the channels; refreshEpg reads the
                    // channel table just written.
                    refreshEpg();
                    refreshCatalog(false);
                });
            } catch (Exception e) {
                Log.w("IPTV", "REFRESH failed: " + e);
                failureCount++;
                // MainTask kind 1 gets the request number and the message.
                handler.post(new MainTask(request, this, String.valueOf(e.getMessage()), e, 1));
            }
        });
    }

    /** Movie and series catalogues into vod.db (CatalogFetcher through FunctionSwitch 5 and 6). */
    public void refreshCatalog(boolean force) {
        // The same skip rule as fetchChannels.
        if (credentials == null || vodLoading && !force) {
            return;
        }
        vodLoading = true;
        // The number of this load.
        int id = ++vodLoadId;
        currentLoadId = id;
        ApiClient api = new ApiClient(credentials);
        executor.execute(() -> {
            try {
                // Each library is replaced with its categories in one transaction (VodDatabase.replaceCategory).
                int movies = vod.replaceCategory("movie", "vod", api.getCategories("get_vod_categories"),
                        new FunctionSwitch(5, new CatalogFetcher(id, 0, api, this)));
                // Series after movies, in the same job.
                int shows = vod.replaceCategory("show", "series", api.getCategories("get_series_categories"),
                        new FunctionSwitch(6, new CatalogFetcher(id, 1, api, this)));
                Log.i("IPTV", "CATALOG " + movies + " movies, " + shows + " series");
                // MainActivityTask kind 6 on success, kind 8 on failure, both with the load
                // number.
                handler.post(new MainActivityTask(this, id, 6));
            } catch (Exception e) {
                // CatalogFetcher rethrows I/O failures unwrapped, so Exception, not only RuntimeException.
                Log.w("IPTV", "CATALOG failed: " + e);
                handler.post(new MainActivityTask(this, id, 8));
            }
        });
    }

    public void onVodLoaded() {
        // The hub's movie and series counts (MainActivityTask4 13) and its pictures.
        handler.post(new MainActivityTask4(this, 13));
        // The hub tiles reload, and the open browser redraws its episodes.
        refreshHome();
        if (vodScreen != null && shown(findViewById(R.id.vod_screen))) {
            vodScreen.refreshEpisodes();
        }
    }

    public void refreshLogos(boolean redraw) {
        // The whole list redraws, and the guide.
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        updateGuide();
    }

    /** Every 30 s (PeriodicTask 1): the line status and the guide's now-line. */
    public void periodicRefresh() {
        // VOD progress is saved on each run too.
        saveVodProgress();
        updateLineStatus(false);
        updateGuide();
        if (shown(infoBar) && currentChannel != null) {
            showChannelInfo(currentChannel);
        }
    }

    /** Shows a refused or expired line in the status line. */
    public void updateLineStatus(boolean announce) {
        // A refused line, or an expiry (stored in seconds) in the past: an expiry of 1,000,000 s
        // compares as 1,000,000,000 ms.
        long refused = state.getLineRefused();
        long expires = state.getLineExpires();
        if (refused > 0L || expires > 0L && expires * 1000L < now()) {
            TextView status = (TextView) statusText;
            String lineStatus = state.getLineStatus();
            // Code 403, with the line status after a dash when there is one.
            status.setText(formatString(new Object[]{403, lineStatus.isEmpty() ? "" : " \u2013 " + lineStatus}, R.string.msg_refused));
            status.setVisibility(View.VISIBLE);
        }
    }

    public void updateOfflineState(boolean offline) {
        if (offline) {
            showOfflineScreen();
        } else {
            show(messagePanel, false);
        }
    }

    public void showOfflineScreen() {
        // Title and body from string resources.
        showMessage(formatString(new Object[0], R.string.load_failed_title),
                formatString(new Object[0], R.string.status_provider_unreachable));
    }

    /** Checks the provider line (TaskRunner2 case 8) when the line changed. */
    public void checkConnection() {
        // Only with a line and a playing channel.
        if (credentials != null && currentChannel != null) {
            executor.execute(new TaskRunner2(new ApiClient(credentials), this, credentials, new ActivityAction(this, currentChannel, 1), 8));
        }
    }

    public void saveState() {
        // The last channel, per profile.
        if (currentChannel != null) {
            state.prefs.edit().putLong(state.profileKey("last_stream_id"), currentChannel.streamId).apply();
        }
    }

    /** Speed test finished (SpeedTestTask): the result row and the channel again. */
    public void finishSpeedTest(Channel channel) {
        // Status cleared, settings redrawn, the channel tuned again.
        speedTestStatus = null;
        refreshSettings(true);
        if (channel != null) {
            playChannel(channel);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Start-up, activation, licence and the device panel.

    /** First run shows the disclaimer (MainActionRunner 11 accepts, 12 declines). */
    public void startUp() {
        // A stored disclaimer version below 2 shows the disclaimer, with its accept button
        // focused.
        if (state.prefs.getInt("disclaimer_v", 0) < 2) {
            show(disclaimer, true);
            disclaimer.findViewWithTag("accept").requestFocus();
            return;
        }
        continueStartup();
    }

    public void hideDisclaimer() {
        show(disclaimer, false);
    }

    /** After the disclaimer: the panel check-in, then the hub, or activation without a playlist. */
    public void continueStartup() {
        // The check-in is posted even without a playlist, so the activation screen can receive
        // one.
        handler.removeCallbacks(panelCheckInTask);
        handler.post(panelCheckInTask);
        credentials = store.getActiveCredentials();
        if (credentials == null) {
            showActivation();
            return;
        }
        showHub();
        fetchChannels(true);
        // The trial check 2 s after start-up.
        handler.postDelayed(trialCheckTask, 2000L);
    }

    /** The activation screen: the device id and PIN to enter on the panel, and the add form. */
    public void showActivation() {
        closeOverlays();
        hideStartScreen();
        activationPending = true;
        // Without any playlist there is nothing behind this screen: BACK leaves the app.
        finishOnBack = store.loadServers().isEmpty();
        View screen = findViewById(R.id.activate_screen);
        TextView info = (TextView) ((ViewGroup) screen).getChildAt(0);
        info.setText("ID  " + state.getDeviceId() + "\nPIN  " + state.getDevicePin());
        // Not raised: the playlist form (MainActivityTask3 2) lies above it in the layout.
        screen.setVisibility(View.VISIBLE);
        ((ViewGroup) screen).getChildAt(1).requestFocus();
    }

    public void showPairingScreen(boolean visible) {
        if (visible) {
            showActivation();
        } else {
            show(findViewById(R.id.activate_screen), false);
        }
    }

    /** The activation check: a panel check-in at once (MainActivityTask3 0 shows the status). */
    public void startCheck() {
        handler.removeCallbacks(panelCheckInTask);
        handler.post(panelCheckInTask);
    }

    /** Runs the panel check-in off the main thread; TaskRunner 8 re-arms it. */
    public void panelCheckIn() {
        if (panelCheckInRunning) {
            return;
        }
        panelCheckInRunning = true;
        PlayerStatus status = new PlayerStatus(player != null && player.isPlaying(),
                currentChannel != null ? currentChannel.name : null, lastError != null ? String.valueOf(lastError) : null,
                cache != null ? cache.countChannels() : 0, state.getLineRefused(), state.getLineExpires());
        executor.execute(new TaskRunner(this, status, 12));
    }

    /** After each successful check-in: a new playlist ends the activation screen. */
    public void afterPanelCheckIn() {
        handler.removeCallbacks(checkTimeout);
        // The check-in may have stored a new licence: the trial is checked again (MainActivityRunnable 21).
        if (!trialCheckPending) {
            trialCheckPending = true;
            handler.postDelayed(trialCheckTask, 1000L);
        }
        if (shown(licenceScreen) && !isTrialOver()) {
            show(licenceScreen, false);
            showHub();
        }
        View screen = findViewById(R.id.activate_screen);
        if (shown(screen) && !store.loadServers().isEmpty()) {
            activationPending = false;
            show(screen, false);
            continueStartup();
        }
    }

    /** Faster check-ins while the activation screen waits for a playlist. */
    public boolean wantsFastCheckIn() {
        return activationPending;
    }

    /** The trial rule RecordService applies: an expired stored licence, no licence is no trial end. */
    public boolean isTrialOver() {
        Licence licence = AppUtils.loadLicence(state);
        return licence != null && Licence.isExpired(licence);
    }

    public void showLicenceScreen(boolean visible) {
        Licence licence = AppUtils.loadLicence(state);
        TextView text = (TextView) ((ViewGroup) licenceScreen).getChildAt(0);
        String info = "ID  " + state.getDeviceId();
        if (licence != null) {
            // Integer.MAX_VALUE days: the licence has no end date.
            int days = Licence.daysRemaining(licence);
            info += "\n" + licence.plan + (days < Integer.MAX_VALUE ? "\n" + formatString(new Object[]{days}, R.string.lic_days_left) : "")
                    + "\n" + formatString(new Object[]{licence.formatPrice(licence.annual), licence.formatPrice(licence.lifetime)}, R.string.lic_price);
        }
        text.setText(info);
        show(licenceScreen, visible);
    }

    public void checkForUpdates() {
        startCheck();
    }

    /** PeriodicTask default: waits for the install permission, then installs (MainActivityTask4 11). */
    public void pollUpdate() {
        if (pendingUpdate != null && (Build.VERSION.SDK_INT < 26 || getPackageManager().canRequestPackageInstalls())) {
            handler.post(new MainActivityTask4(this, 11));
            pollTarget = null;
        }
    }

    /** "Update now" in settings: a check-in, which offers the update card. */
    public void startUpdate() {
        offeredVersionCode = 0;
        startCheck();
    }

    /** Downloads and installs an update (TaskRunner 11 on the executor). */
    public void installUpdate(LatestVersion update) {
        if (Build.VERSION.SDK_INT >= 26 && !getPackageManager().canRequestPackageInstalls()) {
            pendingUpdate = update;
            pollTarget = update;
            startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    android.net.Uri.parse("package:" + getPackageName())));
            handler.postDelayed(updatePoll, 2000L);
            return;
        }
        updateInstalling = true;
        executor.execute(new TaskRunner(this, update, 11));
    }

    /** The progress line of the update card: percent, or a message. */
    public void setUpdateStatus(Integer percent, String message) {
        TextView status = (TextView) findViewById(R.id.uc_new_label);
        if (percent == null && message == null) {
            return;
        }
        status.setVisibility(View.VISIBLE);
        status.setText(message != null ? message : formatString(new Object[]{percent}, R.string.update_downloading));
    }

    public void showUpdateProgress(int percent, String text) {
        setUpdateStatus(percent, text);
    }

    // ---------------------------------------------------------------------------------------
    // Support.

    public void openSupport() {
        closeOverlays();
        handler.postDelayed(new MainActivityTask4(this, 9), 250L);
    }

    public void setSupportVisible(boolean visible) {
        show(supScreen, visible);
        if (!visible) {
            hideKeyboard();
        }
    }

    public void hideSupportPanel() {
        setSupportVisible(false);
    }

    // ---------------------------------------------------------------------------------------
    // Small hooks of the dispatch classes.

    /** One search result as a list row (SearchResultsUpdate). */
    public EpisodeRow buildSearchItem(Equivalent item) {
        if (item instanceof Header) {
            return new EpisodeRow(formatString(new Object[0], ((Header) item).value), null, null, true);
        }
        if (item instanceof CategoryHit) {
            return new EpisodeRow("\uD83D\uDCC2  " + ((CategoryHit) item).category.name, null, null, false);
        }
        if (item instanceof ChannelItem) {
            Channel channel = ((ChannelItem) item).channel;
            return new EpisodeRow(channel.num + "  " + channel.name, null, null, false);
        }
        if (item instanceof ProgrammeItem) {
            ProgrammeItem hit = (ProgrammeItem) item;
            return new EpisodeRow(hit.programme.title, hit.channel.name, formatTime(hit.programme.start), false);
        }
        if (item instanceof UpcomingItem) {
            UpcomingItem hit = (UpcomingItem) item;
            return new EpisodeRow(hit.programme.title, hit.channel.name, formatDateTime(hit.programme.start), false);
        }
        if (item instanceof GameSlot) {
            GameSlot game = (GameSlot) item;
            return new EpisodeRow(game.channel.name, null, formatDateTime(game.start), false);
        }
        if (item instanceof MovieHit) {
            return new EpisodeRow("\uD83C\uDFAC  " + ((MovieHit) item).movie.name, null, null, false);
        }
        if (item instanceof ShowHit) {
            return new EpisodeRow("\uD83C\uDF9E  " + ((ShowHit) item).show.name, null, null, false);
        }
        return new EpisodeRow(String.valueOf(item), null, null, false);
    }

    /** IME actions of the text fields: 0 search, 1 playlist form, 2 support form. */
    public static void handleEditorAction(int kind, StatusHolder holder, MainActivity activity) {
        if (kind == 0) {
            activity.handler.removeCallbacks(activity.searchTask);
            activity.searchTask.run();
            activity.hideKeyboard();
        } else if (kind == 1) {
            new ButtonClickListener(activity, 0).onClick(activity.findViewById(R.id.pl_f_pass));
        } else {
            new ActionClickListener(activity, 18).onClick(activity.findViewById(R.id.sup_msg));
        }
    }

    /** The movie audio language follows the chosen track (PlayerAction 1). */
    public void setAudioLanguage(String language) {
        state.prefs.edit().putString(state.profileKey("movie_audio_lang"), language).apply();
    }

    /** The title over a played recording. */
    public void showTitle(String title) {
        TextView banner = (TextView) channelBanner;
        banner.setText("\u23FA  " + title);
        show(channelBanner, true);
        handler.removeCallbacks(hideInfoTask);
        handler.postDelayed(hideInfoTask, 5000L);
    }
}
