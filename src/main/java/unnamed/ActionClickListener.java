/*
 * Routes clicks from many main-screen views to one of MainActivity's actions, chosen by the
 * integer fixed at construction, so one listener class serves every button. Most cases call
 * activity methods that open, close or switch screens. Others read or write shared preferences,
 * flip activity fields such as listMode, voiceSearchActive and supportSending, or pass work to the
 * activity's executor. Before use, each activity field a case needs is checked for null, and a
 * null one raises through Intrinsics.throwUninitialized instead of continuing. Any action value
 * outside 0 to 28 falls to the default case.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Click handler shared by several main screen buttons; {@code action} selects what a click does. */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the switch case in onClick. Values 0 to 28 each have their own case, and any other
     * value dismisses the prompt.
     */
    public final int action;
    /**
     * Activity whose views, fields and methods every case reads or calls.
     */
    public final MainActivity activity;

    public ActionClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = this.activity;
                View view = mainActivity.startScreen;
                if (view == null) {
                    Intrinsics.throwUninitialized("startScreen");
                    throw null;
                }
                // Visibility is read before setGuideVisible(false) runs, so hideStartScreen is
                // called only if the start screen was showing when the click happened.
                boolean startVisible = view.getVisibility() == View.VISIBLE;
                mainActivity.setGuideVisible(false);
                if (startVisible) {
                    mainActivity.hideStartScreen();
                }
                // Cases 0 and 13 set listMode true before openChannelList, while cases 3 and 6 set
                // it false, so the flag already holds its new value when the list opens.
                mainActivity.listMode = true;
                mainActivity.openChannelList(null);
                return;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                mainActivity.openSettings(null);
                // Opens settings with no page argument, then switches to the "schedule" page.
                mainActivity.selectSettingsPage("schedule");
                return;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                // Removes only the "notes" key from the "rec_notes" preferences (mode 0 is
                // private). apply() writes asynchronously, and the recordings screen is shown
                // right after.
                mainActivity.getSharedPreferences("rec_notes", 0).edit().remove("notes").apply();
                mainActivity.showRecordings();
                return;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                mainActivity.hideStartScreen();
                mainActivity.listMode = false;
                mainActivity.openChannelList(null);
                return;
            }
            case 4: {
                VodBrowser vodBrowser = this.activity.vodScreen;
                if (vodBrowser != null) {
                    // openGrid takes two flags. Cases 4, 5, 7 and 8 cover all four combinations in
                    // order: (false,false), (true,false), (false,true), (true,true).
                    vodBrowser.openGrid(false, false);
                    return;
                } else {
                    Intrinsics.throwUninitialized("vodScreen");
                    throw null;
                }
            }
            case 5: {
                VodBrowser vodBrowser = this.activity.vodScreen;
                if (vodBrowser != null) {
                    vodBrowser.openGrid(true, false);
                    return;
                } else {
                    Intrinsics.throwUninitialized("vodScreen");
                    throw null;
                }
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                mainActivity.hideStartScreen();
                mainActivity.listMode = false;
                // Same as case 3, except it passes "__favourites" to openChannelList instead of
                // null.
                mainActivity.openChannelList("__favourites");
                return;
            }
            case 7: {
                VodBrowser vodBrowser = this.activity.vodScreen;
                if (vodBrowser != null) {
                    vodBrowser.openGrid(false, true);
                    return;
                } else {
                    Intrinsics.throwUninitialized("vodScreen");
                    throw null;
                }
            }
            case 8: {
                VodBrowser vodBrowser = this.activity.vodScreen;
                if (vodBrowser != null) {
                    vodBrowser.openGrid(true, true);
                    return;
                } else {
                    Intrinsics.throwUninitialized("vodScreen");
                    throw null;
                }
            }
            case 9:
                this.activity.openSearch(null);
                return;
            case 10:
                this.activity.openSupport();
                return;
            case 11:
                this.activity.setSupportVisible(false);
                return;
            case 12: {
                MainActivity mainActivity = this.activity;
                mainActivity.closeMenus();
                // Open menus are closed before settings opens on the "profiles" page.
                mainActivity.openSettings("profiles");
                return;
            }
            case 13: {
                MainActivity mainActivity = this.activity;
                mainActivity.hideStartScreen();
                mainActivity.listMode = true;
                mainActivity.openChannelList(null);
                return;
            }
            case 14: {
                MainActivity mainActivity = this.activity;
                mainActivity.hideStartScreen();
                mainActivity.showMediaScreen(true);
                return;
            }
            case 15:
                this.activity.openSettings(null);
                return;
            case 16:
                // Cases 16 and 17 behave the same: AppUtils.running is cleared before the activity
                // finishes.
                AppUtils.running = false;
                this.activity.finish();
                return;
            case 17:
                AppUtils.running = false;
                this.activity.finish();
                return;
            case 18: {
                MainActivity mainActivity = this.activity;
                // Email and message are read fresh from the support form's text fields on every
                // click, passed through StringUtils.trim.
                String email = StringUtils.trim(((EditText) mainActivity.findViewById(R.id.sup_email)).getText().toString()).toString();
                String message = StringUtils.trim(((EditText) mainActivity.findViewById(R.id.sup_msg)).getText().toString()).toString();
                TextView textView = (TextView) mainActivity.findViewById(R.id.sup_status);
                // If the address fails Patterns.EMAIL_ADDRESS, an error status is shown and focus
                // returns to the email field. Nothing is saved and no report is built.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    MainActivity.showStatus(textView, mainActivity.formatString(new Object[0], R.string.sup_need_email), true);
                    mainActivity.findViewById(R.id.sup_email).requestFocus();
                    return;
                }
                mainActivity.hideKeyboard();
                // The email is stored in the "support" preferences before the supportSending
                // check, so it is saved even when a send is already in progress.
                mainActivity.getSharedPreferences("support", 0).edit().putString("email", email).apply();
                // supportSending blocks a second send: a repeat click while the flag is set
                // returns here, after the keyboard is hidden and the email saved.
                if (mainActivity.supportSending) {
                    return;
                }
                mainActivity.supportSending = true;
                MainActivity.showStatus(textView, mainActivity.formatString(new Object[0], R.string.sup_sending), false);
                String screenshot = mainActivity.supportScreenshot;
                JSONObject report;
                try {
                    Channel channel = mainActivity.currentChannel;
                    // "channel" holds the current channel's name, or JSON null when there is no
                    // current channel or its name is null.
                    JSONObject withChannel = new JSONObject().put("channel", channel != null && channel.name != null ? channel.name : JSONObject.NULL);
                    Object error = mainActivity.lastError;
                    // With fewer than 5 errors, the activity's lastError is replaced by the
                    // "last_refresh_error" preference, which may be null and is then written as
                    // JSON null. At 5 or more, lastError is kept.
                    if (mainActivity.errorCount < 5) {
                        StateStore stateStore = mainActivity.state;
                        if (stateStore == null) {
                            Intrinsics.throwUninitialized("state");
                            throw null;
                        }
                        error = stateStore.prefs.getString("last_refresh_error", null);
                    }
                    JSONObject withError = withChannel.put("lastError", error != null ? error : JSONObject.NULL).put("playlist", mainActivity.playlistInfo());
                    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                    // The screen size is reported longest side first, whatever the orientation.
                    // For example, 1080 wide by 1920 high at 420 dpi gives "1920×1080 · 420 dpi".
                    int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                    int min = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    if (min > height) {
                        min = height;
                    }
                    report = withError.put("screen", max + "×" + min + " · " + displayMetrics.densityDpi + " dpi");
                } catch (JSONException e) {
                    // JSONException is checked, so sneakyThrow rethrows it unchanged without a
                    // throws clause on onClick.
                    throw sneakyThrow(e);
                }
                // Only the message length is logged, not its text or the email address.
                Log.i("IPTV", "SUPPORT sending report (message " + message.length() + " chars)");
                // Sending runs on the activity's executor, off the click thread. SupportSender
                // gets the email, message, screenshot, report and status view it needs to report
                // back.
                mainActivity.executor.execute(new SupportSender(mainActivity, email, message, screenshot, report, textView));
                return;
            }
            case 19:
                this.activity.selectSettingsPage("language");
                return;
            case 20:
                this.activity.showMediaScreen(false);
                return;
            case 21: {
                MainActivity mainActivity = this.activity;
                // Flips list mode, then rebuilds the category adapter's items: the base rows
                // first, then one EpisodeRow per category carrying only its name. For example, 2
                // base rows and 3 categories give 5 items.
                mainActivity.setListMode(!mainActivity.listMode);
                CategoryAdapter categoryAdapter = mainActivity.categoryAdapter;
                if (categoryAdapter == null) {
                    Intrinsics.throwUninitialized("categoryAdapter");
                    throw null;
                }
                List<? extends EpisodeRow> rows = mainActivity.baseCategoryRows();
                Iterable<Category> list = mainActivity.categories;
                // The capacity is presized from the categories collection through
                // CollectionUtils.sizeOrDefault before the rows are added.
                ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(list));
                Iterator<Category> iterator = list.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(new EpisodeRow(iterator.next().name, null, null, false));
                }
                categoryAdapter.setItems(ListUtils.plus(rows, arrayList));
                // The activity is told the categories changed only after the adapter holds the new
                // list.
                mainActivity.onCategoriesChanged();
                return;
            }
            case 22: {
                MainActivity mainActivity = this.activity;
                StateStore stateStore = mainActivity.state;
                if (stateStore == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }
                // Captions are set to the opposite of the stored live CC flag. The flag is then
                // read again to pick the toast, so the message shows the state after setCaptions.
                mainActivity.setCaptions(!stateStore.isLiveCc());
                MainActivity current = this.activity;
                StateStore currentState = current.state;
                if (currentState != null) {
                    current.showToast(current.formatString(new Object[0], currentState.isLiveCc() ? R.string.cc_live_on : R.string.cc_status_off));
                    return;
                } else {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }
            }
            case 23: {
                MainActivity mainActivity = this.activity;
                // voiceSearchActive is set before the launch and reset in the catch if
                // startActivityForResult throws, for example ActivityNotFoundException when no
                // speech recognizer can handle the intent.
                mainActivity.voiceSearchActive = true;
                try {
                    Intent putExtra = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form").putExtra("android.speech.extra.PROMPT", "Say a team, show or channel");
                    // 41 is the request code that the activity result for this intent carries
                    // back.
                    mainActivity.startActivityForResult(putExtra, 41);
                    return;
                } catch (Exception unused) {
                    mainActivity.voiceSearchActive = false;
                    mainActivity.showToast(mainActivity.formatString(new Object[0], R.string.voice_unavailable));
                    return;
                }
            }
            case 24: {
                MainActivity mainActivity = this.activity;
                RecordSession streamRecorder = mainActivity.recorder;
                if (streamRecorder == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                // A click while recording stops it. Otherwise recording starts on the focused
                // channel, or the current one if none is focused, and nothing happens if neither
                // exists.
                if (streamRecorder.recording) {
                    mainActivity.stopRecording(null);
                    return;
                }
                Channel channel = mainActivity.focusedChannel;
                if (channel == null && (channel = mainActivity.currentChannel) == null) {
                    return;
                }
                Channel current = mainActivity.currentChannel;
                // If the target is not the playing channel (compared by streamId), it is played
                // and marked as playing in the channel adapter before startRecording runs.
                if (current == null || channel.streamId != current.streamId) {
                    mainActivity.playChannel(channel);
                    ChannelAdapter channelAdapter = mainActivity.channelAdapter;
                    if (channelAdapter == null) {
                        Intrinsics.throwUninitialized("channelAdapter");
                        throw null;
                    }
                    channelAdapter.setPlaying(channel.streamId);
                }
                mainActivity.startRecording();
                return;
            }
            case 25: {
                MainActivity mainActivity = this.activity;
                Channel channel = mainActivity.focusedChannel;
                if (channel == null && (channel = mainActivity.currentChannel) == null) {
                    return;
                }
                // One hour starting at the next five-minute boundary of the synced clock
                long synced = TypefaceLoader.lastUpdateMillis;
                // For example, with no sync (synced is 0) and a system clock of 1,000,123 ms:
                // 1,000,123 / 300000 = 3, plus 1 is 4, times 300000 gives 1,200,000. A time
                // exactly on a boundary still moves to the next one. When synced is positive,
                // "now" is synced plus the elapsed real time since lastSyncMillis.
                long start = (((synced > 0 ? (synced + SystemClock.elapsedRealtime()) - TypefaceLoader.lastSyncMillis : System.currentTimeMillis()) / 300000) + 1) * 300000;
                ScheduleStore scheduleStore = mainActivity.schedules;
                if (scheduleStore == null) {
                    Intrinsics.throwUninitialized("schedules");
                    throw null;
                }
                SharedPreferences sharedPreferences = (SharedPreferences) scheduleStore.prefs;
                // next_id starts at 1 and is stored incremented before use, so each quick schedule
                // gets the next integer id. The write uses apply(), which is asynchronous.
                int id = sharedPreferences.getInt("next_id", 1);
                sharedPreferences.edit().putInt("next_id", id + 1).apply();
                long channelId = channel.streamId;
                // Title and channel name both come from the channel name; String.valueOf turns a
                // null name into "null".
                String title = String.valueOf(channel.name);
                String channelName = String.valueOf(channel.name);
                // The slot is fixed at 3,600,000 ms (one hour) after start.
                long end = 3600000 + start;
                RecordSession streamRecorder = mainActivity.recorder;
                if (streamRecorder == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                StateStore stateStore = mainActivity.state;
                if (stateStore == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }
                // findTarget is called twice for the same record directory. The first result
                // supplies the path from volume.name and the second the label. A null target gives
                // empty strings for both.
                StorageVolume2 volume = streamRecorder.findTarget(stateStore.getRecordDir());
                String path = volume != null ? volume.name : "";
                RecordSession streamRecorder2 = mainActivity.recorder;
                if (streamRecorder2 == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                StateStore stateStore2 = mainActivity.state;
                if (stateStore2 == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }
                StorageVolume2 volume2 = streamRecorder2.findTarget(stateStore2.getRecordDir());
                MainActivity.scheduleRecording(mainActivity, new RecordingSchedule(id, channelId, title, channelName, start, end, path, volume2 != null ? volume2.getLabel() : ""), true, null, null, 28);
                return;
            }
            case 26:
                this.activity.showRecordings();
                return;
            case 27:
                this.activity.openAbout();
                return;
            case 28: {
                MainActivity mainActivity = this.activity;
                PlayerView playerView = mainActivity.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitialized("playerView");
                    throw null;
                } else if (!playerView.getUseController()) {
                    View guide = mainActivity.guide;
                    if (guide == null) {
                        Intrinsics.throwUninitialized("guide");
                        throw null;
                    } else if (guide.getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                        View startScreen = mainActivity.startScreen;
                        if (startScreen == null) {
                            Intrinsics.throwUninitialized("startScreen");
                            throw null;
                        } else if (startScreen.getVisibility() == View.VISIBLE) {
                            return;
                        } else {
                            mainActivity.openChannelList(null);
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
            default:
                // Reached by any action value without its own case.
                this.activity.dismissPrompt();
                return;
        }
    }

    /** Rethrows a checked exception unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
        // sees the branch end.
        throw (T) thrown;
    }
}
