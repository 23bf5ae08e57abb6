/*
 * Runs one deferred step, chosen by action, on a target with an argument. Two chains run on
 * MainActivity. In the first, action 12 builds and sends a panel check-in and posts action 8 with
 * the outcome, which applies it and schedules the next check-in. In the second, action 11
 * downloads an update and posts action 10 to install the file or action 9 to report the error,
 * while action 13 clears the installing flag and shows any error string. Other cases move focus,
 * refresh menus, start a tapped channel or check a PIN-pad entry.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.Timeline;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

// The action value selects which deferred call is made with target and argument.
public final class TaskRunner implements Runnable {
    /**
     * Chooses the switch case in run(). Values 0 through 28 each have their own case, and any
     * other value falls to default.
     */
    public final int action;
    /**
     * Receiver of the step, cast per case. Most of the cases that run app code cast it to
     * MainActivity.
     */
    public final Object target;
    /**
     * Payload of the step, cast per case. Only some cases accept null, such as the error string of
     * action 13.
     */
    public final Object argument;

    public TaskRunner(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case returns after its own work. The surrounding catch hands any Throwable, checked
        // ones included, to sneakyThrow, so it leaves run() unchanged.
        try {
            switch (this.action) {
                case 0:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((AdsMediaSource) this.target).b((Timeline) this.argument);
                    return;
                case 1:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((DeferredFuture) this.target).complete((ImmutableCollectionBase) this.argument);
                    return;
                case 2:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // AudioManagerCompat._lambda$getAudioManager$0((Context) this.target, (ConditionVariable) this.argument);
                    return;
                case 3:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((AudioRendererEventListener.EventDispatcher) this.target).b((CodecParameters) this.argument);
                    return;
                case 4:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((AudioRendererEventListener.EventDispatcher) this.target).h((String) this.argument);
                    return;
                case 5:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((BackgroundThreadStateHandler) this.target).c((ObjectFunction) this.argument);
                    return;
                case 6:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((DownloadHelper) this.target).a((IOException) this.argument);
                    return;
                case 7:
                    ((DownloadHelper.Callback) this.argument).onPrepared((DownloadHelper) this.target, false);
                    return;
                case 8: {
                    // Applies the check-in outcome that action 12 posted through activity.handler.
                    // It acts on the outcome type and then schedules the next check-in with a
                    // delay chosen per outcome.
                    AppUtils appUtils = (AppUtils) this.argument;
                    MainActivity activity = (MainActivity) this.target;
                    // The flag is cleared before the destroyed check. A destroyed activity is
                    // therefore left with no check-in running and none scheduled.
                    activity.panelCheckInRunning = false;
                    if (!activity.isDestroyed()) {
                        int delaySeconds;
                        // Three outcome types are handled. Any other AppUtils subclass throws
                        // AppException, and then no next check-in is posted.
                        if (appUtils instanceof CheckResultOk) {
                            // A success resets the failure count that drives the back-off further
                            // down.
                            activity.panelFailures = 0;
                            CheckResultOk checkResultOk = (CheckResultOk) appUtils;
                            LatestVersion latestVersion = checkResultOk.latest;
                            PlaylistChange playlistChange = checkResultOk.change;
                            if (playlistChange != null) {
                                List<Playlist> list = playlistChange.playlists;
                                int configVersion = playlistChange.configVersion;
                                MainActionRunner mainActionRunner = new MainActionRunner(activity, 2);
                                CredentialStore credentialStore = new CredentialStore((Context) activity);
                                // Read before saveServers so that credentialsChanged can compare
                                // the line in use before and after the new playlists are stored.
                                Credentials activeCredentials = credentialStore.getActiveCredentials();
                                credentialStore.saveServers(list);
                                boolean lineChanged = AppUtils.credentialsChanged(activity, activeCredentials, credentialStore.getActiveCredentials(), mainActionRunner);
                                StateStore stateStore = activity.state;
                                if (stateStore == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("state");
                                    throw null;
                                }
                                // commit() writes the config version synchronously before the
                                // steps below run.
                                stateStore.prefs.edit().putInt("config_version", configVersion).commit();
                                Log.i("IPTV", "PANEL config v" + configVersion + ": " + list.size() + " playlist(s)" + (lineChanged ? ", playing line changed" : ""));
                                // A changed playing line restarts playback. Otherwise the start
                                // screen is refreshed only when it is showing and not busy.
                                if (lineChanged) {
                                    activity.restartPlayback();
                                } else {
                                    View startScreen = activity.startScreen;
                                    if (startScreen == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                                        throw null;
                                    } else if (startScreen.getVisibility() == View.VISIBLE && !activity.startScreenBusy) {
                                        activity.refreshStartScreen();
                                    }
                                }
                                // A pending playlist that arrived with this config is offered instead of refreshing the list.
                                boolean pendingHandled = false;
                                String pendingId = activity.pendingPlaylistId;
                                if (pendingId != null) {
                                    CredentialStore store = activity.store;
                                    if (store == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("store");
                                        throw null;
                                    }
                                    Object found;
                                    // Searches the playlists reloaded from activity.store after
                                    // the save above, and the first one with an equal playlistId
                                    // wins. With no match, pendingPlaylistId keeps its value and
                                    // nothing more happens here.
                                    Iterator<Playlist> it = store.loadServers().iterator();
                                    while (true) {
                                        if (it.hasNext()) {
                                            found = it.next();
                                            if (((Playlist) found).playlistId.equals(pendingId)) {
                                                break;
                                            }
                                        } else {
                                            found = null;
                                            break;
                                        }
                                    }
                                    Playlist playlist = (Playlist) found;
                                    if (playlist != null) {
                                        // Clearing the pending ID stops later check-ins from
                                        // handling the same playlist again.
                                        pendingHandled = true;
                                        activity.pendingPlaylistId = null;
                                        CredentialStore activeStore = activity.store;
                                        if (activeStore == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("store");
                                            throw null;
                                        } else if (activeStore.getActiveServer() == null) {
                                            activity.switchToPlaylist(playlist);
                                        } else {
                                            CredentialStore modeStore = activity.store;
                                            if (modeStore == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("store");
                                                throw null;
                                            } else if (modeStore.isCombinedMode()) {
                                                activity.switchToPlaylist(playlist);
                                            } else {
                                                activity.closeMenus(null);
                                                String title = activity.formatString(new Object[0], R.string.playlists_title);
                                                String playlistTitle = activity.playlistTitle(playlist);
                                                String question = activity.formatString(new Object[]{activity.playlistTitle(playlist)}, R.string.pl_added_q);
                                                MenuItem[] menuItems = new MenuItem[2];
                                                menuItems[0] = new MenuItem("▶  ".concat(activity.formatString(new Object[0], R.string.pl_watch_now)), new PlaylistMenuAction(activity, playlist, 1));
                                                menuItems[1] = new MenuItem(activity.formatString(new Object[]{activity.playlistName()}, R.string.pl_keep_watching), new ConstantSupplier(10));
                                                MainActivity.showOptionsDialog(activity, "⚓", title, playlistTitle, question, Lists.listOf(menuItems), 64);
                                            }
                                        }
                                    }
                                }
                                // The open playlist list is refreshed only when no pending
                                // playlist was handled. Handling one already switches to it or
                                // shows a dialog.
                                if (!pendingHandled && activity.isPlaylistListOpen()) {
                                    activity.refreshPlaylistList();
                                }
                            }
                            if (latestVersion != null) {
                                int versionCode = latestVersion.versionCode;
                                // Only an advertised versionCode above 23 can lead to an offer.
                                if (versionCode > 23) {
                                    if (activity.state == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("state");
                                        throw null;
                                    }
                                    Object installer;
                                    // getInstallerPackageName may throw. Any Throwable becomes a
                                    // Failure and then null, and a null name matches neither
                                    // installer name below, so the offer still goes ahead.
                                    try {
                                        installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
                                    } catch (Throwable th) {
                                        installer = new Failure(th);
                                    }
                                    if (installer instanceof Failure) {
                                        installer = null;
                                    }
                                    String installerName = (String) installer;
                                    // No offer is made when the installer is one of the two named
                                    // package names, or while an update is already installing.
                                    if (!Intrinsics.areEqual(installerName, "com.android.vending") && !Intrinsics.areEqual(installerName, "com.amazon.venezia") && !activity.updateInstalling) {
                                        int offeredCode = activity.offeredVersionCode;
                                        String versionName = latestVersion.versionName;
                                        Map<String, String> notesByLanguage = latestVersion.notes;
                                        // "Update now" (MainActionRunner 14) asked for this offer: it shows again, over Settings too.
                                        if (offeredCode != versionCode || activity.updateForced) {
                                            View settingsPanel = activity.settingsPanel;
                                            if (settingsPanel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                                                throw null;
                                            } else if ((settingsPanel.getVisibility() != View.VISIBLE || activity.updateRequested) && activity.updateCard().getVisibility() != View.VISIBLE) {
                                                // Recording the offered code keeps the same version
                                                // from being offered at every check-in, unless
                                                // updateForced is set.
                                                activity.offeredVersionCode = versionCode;
                                                Log.i("IPTV", "UPDATE " + versionName + " (" + versionCode + ") available, this is 0.3.20");
                                                // Remembers which view had focus before the card
                                                // takes it.
                                                activity.focusBeforeUpdate = activity.getCurrentFocus();
                                                ((TextView) activity.findViewById(R.id.uc_title)).setText("Harbor TV ".concat(versionName));
                                                // Notes are looked up by the saved language, or by
                                                // the device language when that is blank. Next comes
                                                // the part before '-', then "en". For example,
                                                // "pt-BR" tries "pt-BR", then "pt", then "en".
                                                String savedLanguage = AppLanguage.getSavedLanguage(activity);
                                                if (StringUtils.isBlank(savedLanguage)) {
                                                    savedLanguage = Locale.getDefault().getLanguage();
                                                }
                                                String notes = (String) notesByLanguage.get(savedLanguage);
                                                if (notes == null) {
                                                    notes = (String) notesByLanguage.get(StringUtils.substringBefore(savedLanguage, '-'));
                                                    if (notes == null) {
                                                        notes = (String) notesByLanguage.get("en");
                                                    }
                                                }
                                                // The label and the notes text follow one rule: both
                                                // depend on whether the chosen notes are null or
                                                // blank. Null notes are set as empty text.
                                                activity.findViewById(R.id.uc_new_label).setVisibility((notes == null || StringUtils.isBlank(notes)) ? 8 : 0);
                                                TextView notesView = (TextView) activity.findViewById(R.id.uc_notes);
                                                notesView.setVisibility((notes == null || StringUtils.isBlank(notes)) ? 8 : 0);
                                                notesView.setText(notes == null ? "" : notes);
                                                String sizeText = "";
                                                long size = latestVersion.size;
                                                // A size of zero or less adds no size text. 5242880
                                                // bytes gives 5242880 / 1048576 = 5.0, appended as "
                                                // ·   5.0 MB" using the default locale's decimal
                                                // separator.
                                                if (size > 0) {
                                                    sizeText = String.format("   ·   %.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(size / 1048576.0d)}, 1));
                                                }
                                                TextView nowButton = (TextView) activity.findViewById(R.id.uc_now);
                                                nowButton.setText("⬇  " + activity.formatString(new Object[0], R.string.app_update_now) + sizeText);
                                                // The click handler is bound to this LatestVersion
                                                // object, the one just offered.
                                                nowButton.setOnClickListener(new ClickHandler(activity, latestVersion, 3));
                                                TextView laterButton = (TextView) activity.findViewById(R.id.uc_later);
                                                laterButton.setText(activity.formatString(new Object[0], R.string.update_later));
                                                laterButton.setOnClickListener(new ButtonClickListener(activity, 3));
                                                activity.setUpdateStatus(null, null);
                                                activity.updateCard().setVisibility(View.VISIBLE);
                                                activity.updateCard().bringToFront();
                                                // Focus is requested directly and again from a
                                                // posted FocusRunnable, which runs after the
                                                // messages already queued on the button's handler.
                                                nowButton.requestFocus();
                                                nowButton.post(new FocusRunnable(activity, nowButton, 1));
                                            }
                                        }
                                    }
                                }
                            }
                            // The request is answered by this check-in, with or without an offer.
                            activity.updateRequested = false;
                            activity.updateForced = false;
                            activity.afterPanelCheckIn();
                            int checkinSeconds = checkResultOk.checkinSeconds;
                            // The server's interval is used as given, or capped at 10 seconds when
                            // the activity wants fast check-ins; for example 300 becomes 10.
                            if (activity.wantsFastCheckIn()) {
                                checkinSeconds = Math.min(checkinSeconds, 10);
                            }
                            Log.i("IPTV", "PANEL check-in ok, next in " + checkinSeconds + " s");
                            delaySeconds = checkinSeconds;
                        } else if (appUtils instanceof DefaultAppUtils) {
                            StateStore stateStore = activity.state;
                            if (stateStore == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("state");
                                throw null;
                            }
                            // The panel refused this device ID. The stored ID and PIN are removed,
                            // and the next check-in is posted after 5 seconds.
                            Log.w("IPTV", "PANEL refused: another box holds Device ID " + stateStore.getDeviceId() + "; picking a new one");
                            stateStore.prefs.edit().remove("device_id").remove("device_pin").commit();
                            View startScreen = activity.startScreen;
                            if (startScreen == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                                throw null;
                            } else if (startScreen.getVisibility() == View.VISIBLE) {
                                // The pairing screen appears only when the start screen is visible
                                // and no playlists are saved.
                                CredentialStore store = activity.store;
                                if (store == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                } else if (store.loadServers().isEmpty()) {
                                    activity.showPairingScreen(true);
                                }
                            }
                            delaySeconds = 5;
                        } else if (appUtils instanceof CheckInFailed) {
                            // Failures keep counting until the next success resets them in the
                            // branch above.
                            activity.panelFailures++;
                            Log.w("IPTV", "PANEL check-in failed (" + activity.panelFailures + "x): " + ((CheckInFailed) appUtils).error);
                            // Fast mode retries after 10 seconds. Otherwise the delay doubles from
                            // 60 seconds, with the shift capped at 3 and the result capped at 300:
                            // 1 failure gives 60, 2 give 120, 3 give 240, and 4 or more give 480,
                            // capped to 300.
                            if (activity.wantsFastCheckIn()) {
                                delaySeconds = 10;
                            } else {
                                delaySeconds = Math.min(60 << Math.min(activity.panelFailures - 1, 3), 300);
                            }
                        } else {
                            throw new AppException();
                        }
                        // Each handled outcome ends here. The long factor keeps seconds times 1000
                        // from overflowing int.
                        activity.handler.postDelayed(activity.panelCheckInTask, delaySeconds * 1000L);
                        return;
                    }
                    return;
                }
                case 9: {
                    MainActivity activity = (MainActivity) this.target;
                    // Handles a failed download posted by action 11. The installing flag is
                    // cleared even for a destroyed activity, and a null exception message shows as
                    // an empty string in the failure text.
                    activity.updateInstalling = false;
                    if (!activity.isDestroyed()) {
                        String message = ((IOException) this.argument).getMessage();
                        activity.setUpdateStatus(null, activity.formatString(new Object[]{message != null ? message : ""}, R.string.update_failed));
                        return;
                    }
                    return;
                }
                case 10: {
                    MainActivity activity = (MainActivity) this.target;
                    File file = (File) this.argument;
                    // Installs the file posted by action 11 through a PackageInstaller session,
                    // after first reporting progress 100. Nothing is installed once the activity
                    // is destroyed.
                    if (!activity.isDestroyed()) {
                        activity.setUpdateStatus(100, null);
                        // This handler goes to the result receiver. It is also called with the
                        // error text when the installer cannot be started.
                        PlayerActionHandler playerActionHandler = new PlayerActionHandler(activity, 0);
                        PackageInstaller packageInstaller = activity.getPackageManager().getPackageInstaller();
                        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(1);
                        sessionParams.setAppPackageName(activity.getPackageName());
                        // From API 31 the session asks not to require user action.
                        if (Build.VERSION.SDK_INT >= 31) {
                            sessionParams.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
                        }
                        // createSession and receiver registration run before the try below. Their
                        // exceptions leave run() through the outer catch, without the cleanup
                        // path.
                        int sessionId = packageInstaller.createSession(sessionParams);
                        // The receiver is registered before the commit, so it is already listening
                        // when a result broadcast for this session arrives.
                        InstallResultReceiver installResultReceiver = new InstallResultReceiver(playerActionHandler, activity);
                        IntentFilter intentFilter = new IntentFilter("com.prisalia.iptv.UPDATE_RESULT");
                        if (Build.VERSION.SDK_INT >= 33) {
                            // API 33 and later register through ReceiverCompat; older versions
                            // call registerReceiver directly.
                            ReceiverCompat.registerReceiver(activity, installResultReceiver, intentFilter);
                        } else {
                            activity.registerReceiver(installResultReceiver, intentFilter);
                        }
                        // Streams the downloaded APK into the installer session, then commits it.
                        try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                            // The write is sized to the file length and copied in 8192-byte
                            // chunks. fsync flushes it before the output closes, and the resources
                            // close in the order input, output, session.
                            try (OutputStream output = session.openWrite("base.apk", 0, file.length())) {
                                try (FileInputStream input = new FileInputStream(file)) {
                                    Intrinsics.copyTo(input, output, 8192);
                                }
                                session.fsync(output);
                            }
                            // The result intent is limited to this package. Using sessionId as the
                            // request code gives each session its own PendingIntent.
                            Intent intent = new Intent("com.prisalia.iptv.UPDATE_RESULT").setPackage(activity.getPackageName());
                            session.commit(PendingIntent.getBroadcast(activity, sessionId, intent, 134217728 | (Build.VERSION.SDK_INT >= 31 ? 33554432 : 0)).getIntentSender());
                        } catch (Exception e) {
                            // A failure while writing or committing unregisters the receiver and
                            // abandons the session, and each of those steps ignores its own error.
                            // The message is then passed on, or the exception's class name when
                            // the message is null.
                            try {
                                activity.unregisterReceiver(installResultReceiver);
                            } catch (Throwable ignored) {
                            }
                            try {
                                packageInstaller.abandonSession(sessionId);
                            } catch (Throwable ignored) {
                            }
                            Log.w("IPTV", "UPDATE could not start the installer: " + e);
                            String message = e.getMessage();
                            if (message == null) {
                                message = e.getClass().getSimpleName();
                            }
                            playerActionHandler.invoke(message);
                            return;
                        }
                    }
                    return;
                }
                case 11: {
                    MainActivity activity = (MainActivity) this.target;
                    Handler handler = activity.handler;
                    LatestVersion latestVersion = (LatestVersion) this.argument;
                    try {
                        // The download runs on whichever thread runs this task, with a
                        // PlayerActionHandler of code 26 passed along. The file is handed to
                        // action 10 through activity.handler.
                        File downloadUpdateApk = TypefaceLoader.downloadUpdateApk(activity, latestVersion, new PlayerActionHandler(activity, 26));
                        handler.post(new TaskRunner(activity, downloadUpdateApk, 10));
                        return;
                    } catch (IOException e) {
                        Log.w("IPTV", "UPDATE download failed: " + e.getMessage());
                        handler.post(new TaskRunner(activity, e, 9));
                        return;
                    }
                }
                case 12: {
                    MainActivity activity = (MainActivity) this.target;
                    PlayerStatus playerStatus = (PlayerStatus) this.argument;
                    // Sends one check-in to the panel base URLs in turn and posts the outcome to
                    // activity.handler as action 8.
                    MatchResult slotStore = activity.panel;
                    if (slotStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("panel");
                        throw null;
                    }
                    StateStore stateStore = (StateStore) slotStore.context;
                    ArrayList baseUrls = slotStore.getBaseUrls();
                    AppUtils result;
                    // An empty URL list gives CheckInFailed("no panel address") without building a
                    // request.
                    if (!baseUrls.isEmpty()) {
                        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                        // The body is built once and reused for every URL. A missing channel or
                        // last error is sent as JSON null so the key stays present, and
                        // configVersion defaults to 0. screen puts the larger dimension first, so
                        // 1080 by 1920 pixels at 320 dpi still gives "1920×1080 · 320 dpi".
                        String body = new JSONObject().put("deviceId", stateStore.getDeviceId()).put("pin", stateStore.getDevicePin()).put("secret", stateStore.getDeviceSecret()).put("appVersion", "0.3.20").put("configVersion", stateStore.prefs.getInt("config_version", 0)).put("store", "site").put("device", (JSONObject) slotStore.prefs).put("status", new JSONObject().put("playing", playerStatus.playing).put("channel", playerStatus.channel != null ? playerStatus.channel : JSONObject.NULL).put("lastError", playerStatus.lastError != null ? playerStatus.lastError : JSONObject.NULL).put("channels", playerStatus.channels).put("lineRefusedSince", playerStatus.lineRefusedSince).put("lineExpiresSec", playerStatus.lineExpiresSec).put("screen", Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) + "×" + Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) + " · " + displayMetrics.densityDpi + " dpi")).toString();
                        Iterator it = baseUrls.iterator();
                        String lastError = "unreachable";
                        // The first URL whose request returns without an IOException supplies the
                        // result. If every URL throws, CheckInFailed carries the last URL's error
                        // as class name and message.
                        while (true) {
                            if (!it.hasNext()) {
                                result = new CheckInFailed(lastError);
                                break;
                            }
                            String baseUrl = (String) it.next();
                            try {
                                // Only IOException moves on to the next URL. Any other exception
                                // leaves run() before the post below, so action 8 does not run for
                                // this attempt.
                                result = slotStore.checkLicence(baseUrl + "/api/v1/device/checkin", body);
                                break;
                            } catch (IOException e) {
                                lastError = Strings.concat(e.getClass().getSimpleName(), ": ", e.getMessage());
                                Log.w("IPTV", "PANEL " + baseUrl + " unreachable: " + lastError);
                            }
                        }
                    } else {
                        result = new CheckInFailed("no panel address");
                    }
                    activity.handler.post(new TaskRunner(activity, result, 8));
                    return;
                }
                case 13: {
                    MainActivity activity = (MainActivity) this.target;
                    // The installing flag is cleared before the destroyed check. A non-null error
                    // is shown as the failure text, while null leaves the status as it was.
                    activity.updateInstalling = false;
                    if (activity.isDestroyed()) {
                        return;
                    }
                    String error = (String) this.argument;
                    if (error != null) {
                        activity.setUpdateStatus(null, activity.formatString(new Object[]{error}, R.string.update_failed));
                        return;
                    }
                    return;
                }
                case 14: {
                    RecyclerView recyclerView = (RecyclerView) this.target;
                    View focusTarget = recyclerView;
                    MainActivity activity = (MainActivity) this.argument;
                    // Targets the last item of the rows adapter. Without a view holder at that
                    // position, for example when the row is not laid out, focus goes to the
                    // RecyclerView itself.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(((CardAdapter) activity.rows.getValue()).items.size() - 1);
                    if (holder != null) {
                        View itemView = holder.itemView;
                        if (itemView != null) {
                            focusTarget = itemView;
                        }
                    }
                    focusTarget.requestFocus();
                    return;
                }
                case 15: {
                    InputMethodManager inputMethodManager = (InputMethodManager) this.target;
                    MainActivity activity = (MainActivity) this.argument;
                    EditText editText = activity.searchInput;
                    if (editText != null) {
                        // Opens the soft keyboard for the search field with no flags. An
                        // uninitialized searchInput throws instead.
                        inputMethodManager.showSoftInput(editText, 0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchInput");
                        throw null;
                    }
                }
                case 16: {
                    MainActivity activity = (MainActivity) this.target;
                    // The new playback info is stored first, whatever the panel state.
                    activity.playbackInfo = (kotlin.Triple) this.argument;
                    View settingsPanel = activity.settingsPanel;
                    if (settingsPanel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                        throw null;
                    } else if (settingsPanel.getVisibility() == View.VISIBLE && !activity.settingsLocked) {
                        if (activity.trackMenu != null) {
                            activity.refreshTrackMenu(true);
                        } else if (activity.infoView().getVisibility() == View.VISIBLE) {
                            activity.refreshInfoView();
                        }
                        // When any auto-refresh flag is set, MainActivityTask4 with code 10 is
                        // posted 3000 ms later.
                        if (activity.autoRefreshStats || activity.autoRefreshBuffer || activity.autoRefreshCodec) {
                            activity.handler.postDelayed(new MainActivityTask4(activity, 10), 3000);
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                case 17: {
                    MainActivity activity = (MainActivity) this.target;
                    LinearLayout linearLayout = (LinearLayout) this.argument;
                    View quickMenu = activity.quickMenu;
                    if (quickMenu == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quickMenu");
                        throw null;
                    } else if (quickMenu.getVisibility() == View.VISIBLE && !linearLayout.hasFocus()) {
                        View firstChild = linearLayout.getChildAt(0);
                        if (firstChild != null) {
                            firstChild.requestFocus();
                        }
                        return;
                    } else {
                        return;
                    }
                }
                case 18: {
                    MainActivity activity = (MainActivity) this.target;
                    long streamId = ((Channel) this.argument).streamId;
                    // The pending tap index is reset to -1 before either path below.
                    activity.pendingTapIndex = -1;
                    Channel channel = activity.currentChannel;
                    // For a different channel, or when none is current, the channel is selected,
                    // marked as playing in the adapter, then played. Tapping the current channel
                    // calls onCurrentChannelPicked instead.
                    if (channel == null || streamId != channel.streamId) {
                        activity.selectChannel((Channel) this.argument);
                        ChannelAdapter channelAdapter = activity.channelAdapter;
                        if (channelAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                            throw null;
                        }
                        channelAdapter.setPlaying(streamId);
                        activity.playChannel((Channel) this.argument);
                        return;
                    }
                    activity.onCurrentChannelPicked();
                    return;
                }
                case 19:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((MediaCodecRenderer) this.target).a((FormatHolder) this.argument);
                    return;
                case 20:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((MediaMetricsListener) this.target).e((TrackChangeEvent) this.argument);
                    return;
                case 21:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((MediaMetricsListener) this.target).b((NetworkEvent) this.argument);
                    return;
                case 22:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((MediaMetricsListener) this.target).c((PlaybackErrorEvent) this.argument);
                    return;
                case 23:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((MediaMetricsListener) this.target).a((PlaybackMetrics) this.argument);
                    return;
                case 24:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((MediaMetricsListener) this.target).d((PlaybackStateEvent) this.argument);
                    return;
                case 25:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // MediaSourceEventListener.EventDispatcher._lambda$dispatchEvent$6((Consumer) this.target, (MediaSourceEventListener) this.argument);
                    return;
                case 26:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((NetworkTypeObserver) this.target).a((Context) this.argument);
                    return;
                case 27:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((OfflineLicenseHelper) this.target).e((com.google.common.util.concurrent.SettableFuture) this.argument);
                    return;
                case 28: {
                    PinPadOverlay pinPad = (PinPadOverlay) this.target;
                    String entered = (String) this.argument;
                    String error = null;
                    // Acts only if the pad is visible and its entered text still equals the value
                    // given to this task. Otherwise, for example after a later key press changed
                    // the entry, the task does nothing.
                    if (pinPad.isVisible() && Intrinsics.areEqual(pinPad.entered, entered)) {
                        // openCount is captured before the callback runs. If it differs
                        // afterwards, the pad is left untouched.
                        int openCount = pinPad.openCount;
                        Callback callback = pinPad.callback;
                        if (callback != null) {
                            error = (String) callback.invoke(entered);
                        }
                        if (pinPad.openCount == openCount) {
                            // With no callback, or a callback that returns null, the pad hides. An
                            // error string clears the entry, shows the error and redraws the dots.
                            if (error == null) {
                                pinPad.hide();
                                return;
                            }
                            pinPad.entered = "";
                            pinPad.errorView.setText(error);
                            pinPad.updateDots();
                            return;
                        }
                        return;
                    }
                    return;
                }
                default:
                    // Library-internal call (not public in the library); only the library itself dispatches this kind:
                    // ((PlayerView) this.target).b((Bitmap) this.argument);
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions out of run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original Throwable is thrown as is. The
        // RuntimeException return type only lets the caller write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
