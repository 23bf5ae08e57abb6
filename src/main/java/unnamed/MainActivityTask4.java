/*
 * Runs one of the main activity's small jobs, picked by the task number given at construction and
 * chosen by the switch in run. Which thread runs a task depends on how it is posted: in the shown
 * code task 5 goes to backgroundExecutor, while tasks 4, 16-style TaskRunner results and
 * TileUpdater go through the activity's handler. Task 3 is the periodic ticker: it starts due
 * scheduled recordings, shows recording and watch reminders, then reposts main.scheduleTicker
 * every 2 or 20 seconds. Tasks 10 and 15 both lead to task 5, which counts guide and video rows.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;
import com.prisalia.iptv.RecordService;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

public final class MainActivityTask4 implements Runnable {
    /**
     * The activity whose fields and views every task reads and changes.
     */
    public final MainActivity activity;
    /**
     * Selects the branch of run; 16 and any number not matched by a case reach the default branch.
     */
    public final int taskId;

    public MainActivityTask4(MainActivity activity, int id) {
        this.taskId = id;
        this.activity = activity;
    }

    /**
     * Always builds task 16, which reaches the default branch of run and recovers an interrupted
     * recording.
     */
    public MainActivityTask4(DriveEventReceiver r, MainActivity activity) {
        this.taskId = 16;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (this.taskId) {
            case 0:
                // Restores the channel saved in channelToRestore; nothing happens when none was
                // saved.
                Channel restore = this.activity.channelToRestore;
                 if (restore != null) {
                    this.activity.restoreChannel(restore);
                 }

                return;
            case 1:
                this.activity.refreshUi();
                return;
            case 2:
                this.activity.updateOverlay(false);
                return;
            case 3: {
                MainActivity main = this.activity;
                // A pending tick is removed first, so that the single repost at the end of this
                // branch doesn't leave a second tick queued when this run happens outside the
                // regular timing.
                main.handler.removeCallbacks(main.scheduleTicker);
                // With the scheduler off, the recording checks are skipped, but the status update,
                // reminders and repost below still run.
                if (MainActivity.schedulerActive) {
                    // current time, corrected by the synced clock offset when one is known
                    long offset = TypefaceLoader.lastUpdateMillis;
                    // For example, an offset of 1,000,000 ms synced when elapsedRealtime read
                    // 5,000, with elapsedRealtime now at 8,000, gives now = 1,003,000; with no
                    // offset the wall clock is used.
                    long now = offset > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + offset : System.currentTimeMillis();
                    ScheduleStore schedules = main.schedules;
                    if (schedules == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("schedules");
                        throw null;
                    }

                    // Only the first schedule that loadList returns for this moment is considered;
                    // an empty list means nothing is started or announced on this tick.
                    RecordingSchedule due = (RecordingSchedule)ListUtils.firstOrNull(schedules.loadList(now));
                    if (due != null) {
                        RecordSession recorder = main.recorder;
                        if (recorder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                            throw null;
                        }

                        Integer activeId = recorder.serviceId;
                        // A schedule the recorder is already running under the same id is left
                        // alone, so each tick during that recording doesn't restart it.
                        if (activeId == null || activeId.intValue() != due.id) {
                            long start = due.startMillis;
                            // Once the trial is over a due schedule is never started;
                            // trialWarnedScheduleId holds the last schedule warned about, so the
                            // warning is logged once per schedule rather than on every tick. A
                            // future start gets no pop-up in this state either.
                            if (main.isTrialOver()) {
                                if (start <= now) {
                                    if (main.trialWarnedScheduleId != due.id) {
                                        main.trialWarnedScheduleId = due.id;
                                        Log.w("IPTV", "SCHEDULE #" + due.id + " not started: trial over, not activated");
                                    }
                                }
                            } else if (start <= now) {
                                // Starting path: the start is prepared, and any replay session is
                                // stopped and its state cleared before the channel is looked up.
                                main.prepareScheduledStart();
                                if (main.replaySession != null) {
                                    main.stopReplay();
                                    main.replayState = null;
                                }

                                ChannelDatabase cache = main.cache;
                                if (cache == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("cache");
                                    throw null;
                                }

                                Channel channel = cache.findChannelById(due.channelId);
                                // The schedule's channel is no longer in the cache: the schedule
                                // is deleted, so later ticks don't try it again, and the user is
                                // told by title.
                                if (channel == null) {
                                    ScheduleStore store = main.schedules;
                                    if (store == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("schedules");
                                        throw null;
                                    }

                                    store.removeById(due.id);
                                    main.showToast(main.formatString(new Object[]{due.title}, R.string.sched_cancelled_gone));
                                } else {
                                    RecordSession current = main.recorder;
                                    if (current == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                        throw null;
                                    }

                                    // A different scheduled recording still running is stopped
                                    // with the next-starts reason before this one begins.
                                    if (current.serviceId != null) {
                                        RecordSession active = main.recorder;
                                        if (active == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                            throw null;
                                        }

                                        Integer runningId = active.serviceId;
                                        if (runningId == null || runningId.intValue() != due.id) {
                                            RecordService service = RecordService.instance;
                                            if (service != null) {
                                                service.stopRecording(main.formatString(new Object[0], R.string.rec_reason_next_starts));
                                            }
                                        }
                                    }

                                    RecordSession manual = main.recorder;
                                    if (manual == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                        throw null;
                                    }

                                    // A manual recording is one with recording set and no
                                    // serviceId; it is stopped so the scheduled recording can take
                                    // its place.
                                    if (manual.recording) {
                                        RecordSession idle = main.recorder;
                                        if (idle == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                            throw null;
                                        }

                                        if (idle.serviceId == null) {
                                            main.stopManualRecording(main.formatString(new Object[0], R.string.rec_reason_scheduled_starting));
                                        }
                                    }

                                    Channel playing = main.currentChannel;
                                    tune: {
                                        // the channel is only switched when it isn't already playing
                                        if (playing != null && playing.streamId == channel.streamId) {
                                            Player player = main.player;
                                            if (player == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("player");
                                                throw null;
                                            }

                                            // State 1 is Player.STATE_IDLE: a player on the right
                                            // channel but idle is tuned again, while any other
                                            // state keeps the running stream untouched.
                                            if (player.getPlaybackState() != 1) {
                                                break tune;
                                            }
                                        }

                                        main.playChannel(channel);
                                        ChannelAdapter adapter = main.channelAdapter;
                                        if (adapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                                            throw null;
                                        }

                                        // The channel list's playing mark is moved to the stream
                                        // just tuned.
                                        adapter.setPlaying(channel.streamId);
                                    }

                                    // RecordService takes the stream from the player while it is on screen.
                                    AppUtils.startRecording(main, due.id);
                                    // Task 4 is queued on the handler to refresh the recording
                                    // status and indicator one second after the start.
                                    main.handler.postDelayed(new MainActivityTask4(main, 4), 1000L);
                                    Object[] untilArgs = new Object[2];
                                    untilArgs[0] = due.channelName;
                                    untilArgs[1] = main.formatTime(due.endMillis);
                                    // The toast names the channel and the formatted end time.
                                    main.showToast(main.formatString(untilArgs, R.string.rec_until));
                                    Log.i("IPTV", "SCHEDULE #" + due.id + " started with the player on screen");
                                }
                            } else if (start - now <= 60000L) {
                                if (main.popupScheduleId != due.id) {
                                    main.popupScheduleId = due.id;
                                    main.upcomingSchedule = due;
                                    TextView panel = main.reminderPanel;
                                    if (panel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("reminderPanel");
                                        throw null;
                                    }

                                    Object[] startArgs = new Object[3];
                                    startArgs[0] = main.formatTime(start);
                                    startArgs[1] = due.channelName;
                                    startArgs[2] = due.title;
                                    panel.setText("\ud83d\udd34  ".concat(main.formatString(startArgs, R.string.rec_starts_panel)));
                                    View shownPanel = main.reminderPanel;
                                    if (shownPanel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("reminderPanel");
                                        throw null;
                                    }

                                    shownPanel.setVisibility(View.VISIBLE);
                                    View frontPanel = main.reminderPanel;
                                    if (frontPanel == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("reminderPanel");
                                        throw null;
                                    }

                                    // bringToFront raises the panel above its sibling views so the
                                    // announcement isn't hidden.
                                    frontPanel.bringToFront();
                                    // Seconds come from integer division, so 45,999 ms is logged
                                    // as 45 s.
                                    Log.i("IPTV", "SCHEDULE #" + due.id + " starts in " + (due.startMillis - now) / 1000L + " s: pop-up");
                                }
                            }
                        }
                    }
                }

                // The status update, reminders and repost below run on every tick, scheduler on or
                // off.
                main.updateStatus();
                long clockOffset = TypefaceLoader.lastUpdateMillis;
                // Same corrected clock as in the scheduler check above, read again here.
                long nowMillis = clockOffset > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + clockOffset : System.currentTimeMillis();
                CredentialStore reminders = main.reminders;
                if (reminders == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("reminders");
                    throw null;
                }

                Iterator iterator = reminders.getReminders(nowMillis).iterator();
                Object found;

                // first reminder due within the next minute and not older than ten minutes
                while(true) {
                    if (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        long time = ((Reminder)candidate).startTime;
                        // With now at 1,000,000, start times from 400,001 up to 1,060,000 qualify.
                        if (time <= 60000L + nowMillis && time > nowMillis - 600000L) {
                            found = candidate;
                            break;
                        }
                        continue;
                    }

                    found = null;
                    break;
                }

                Reminder reminder = (Reminder)found;
                // A reminder equal to the one already shown is skipped; any other is removed from
                // the store before showing, so later ticks don't find it again.
                if (reminder != null && !reminder.equals(main.shownReminder)) {
                    CredentialStore store = main.reminders;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("reminders");
                        throw null;
                    }

                    store.removeReminder(reminder);
                    Channel watched = main.currentChannel;
                     // If the reminder is for the channel being watched, it is only removed and no
                     // panel appears.
                     if (watched == null || reminder.streamId != watched.streamId) {
                        main.shownReminder = reminder;
                        TextView panel = main.reminderPanel;
                        if (panel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("reminderPanel");
                            throw null;
                        }

                        // The panel offers to watch the channel: OK tunes it (MainActivity.dispatchKeyEvent).
                        panel.setText("\u23f0  ".concat(main.formatString(new Object[]{reminder.title, reminder.channelName}, R.string.reminder_panel))
                                + "   \u25b6  " + main.formatString(new Object[0], R.string.watch));
                        View shownPanel = main.reminderPanel;
                        if (shownPanel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("reminderPanel");
                            throw null;
                        }

                        shownPanel.setVisibility(View.VISIBLE);
                        // Over the start screen and the guide, as the recording pop-up above.
                        shownPanel.bringToFront();
                        // The hide callback is reset, so the panel stays for 90 seconds from the
                        // latest reminder.
                        main.handler.removeCallbacks(main.hideReminder);
                        main.handler.postDelayed(main.hideReminder, 90000L);
                        Log.i("IPTV", "REMIND due '" + reminder.title + "' on " + reminder.streamId);
                    }
                }

                ScheduleStore upcoming = main.schedules;
                if (upcoming == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("schedules");
                    throw null;
                }

                // The next schedule from loadListNow decides how soon the next tick comes.
                RecordingSchedule next = (RecordingSchedule)ListUtils.firstOrNull(ScheduleStore.loadListNow(upcoming));
                boolean soon;
                if (next != null) {
                    long nextStart = next.startMillis;
                    long nextOffset = TypefaceLoader.lastUpdateMillis;
                    // soon is true when the next start is less than 120,000 ms away, which
                    // includes starts already passed because the difference is then negative; a
                    // start 90 s ahead gives a 2 s tick, one 5 min ahead a 20 s tick.
                    soon = nextStart - (nextOffset > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + nextOffset : System.currentTimeMillis()) < 120000L;
                } else {
                    soon = false;
                }

                // check more often while a scheduled recording is about to start
                main.handler.postDelayed(main.scheduleTicker, soon ? 2000L : 20000L);
                return;
            }
            case 4:
                // Runs the status updater directly on the current thread, then updates the
                // recording indicator.
                this.activity.recordingStatusUpdater.run();
                this.activity.updateRecordingIndicator();
                return;
            // Run on backgroundExecutor by tasks 10 and 15. The counts are handed back through the
            // handler as TaskRunner 16.
            case 5:
                MainActivity counter = this.activity;
                EpgDatabaseHelper epg = counter.epg;
                if (epg == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epg");
                    throw null;
                }

                // The three counts, from countProgrammes and two countRows calls, travel together
                // in one Triple.
                Integer programmes = epg.countProgrammes();
                VodDatabase vod = counter.vod;
                if (vod == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vod");
                    throw null;
                }

                Integer movies = vod.countRows("movie");
                VodDatabase vodShows = counter.vod;
                if (vodShows == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vod");
                    throw null;
                }

                Integer shows = vodShows.countRows("show");
                kotlin.Triple counts = new kotlin.Triple(programmes, movies, shows);
                counter.handler.post(new TaskRunner(counter, counts, 16));
                return;
            case 6:
                SQLiteOpenHelper epgHelper = this.activity.epg;
                if (epgHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epg");
                    throw null;
                }

                // A null where clause deletes every row of the programme table.
                epgHelper.getWritableDatabase().delete("programme", (String)null, (String[])null);
                // The grid's cached rows go too, or it keeps drawing the old guide.
                this.activity.handler.post(this.activity::updateGuide);
                return;
            case 7:
                VodDatabase vodDatabase = this.activity.vod;
                if (vodDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vod");
                    throw null;
                }

                // Empties the video database through clearAll.
                vodDatabase.clearAll();
                return;
            case 8:
                View grid = this.activity.epgGrid;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("epgGrid");
                    throw null;
                }

                // Only redraws the guide grid; no data is reloaded here.
                grid.invalidate();
                return;
            case 9: {
                MainActivity main = this.activity;

                // Nothing is done once the activity is destroyed.
                if (!main.isDestroyed()) {
                    String screenshot;
                    try {
                     View decorView = main.getWindow().getDecorView();
                     int width = decorView.getWidth();
                     int height = decorView.getHeight();
                     // A window that isn't laid out yet has a width or height of 0, and the form
                     // opens with no screenshot.
                     if (width > 0 && height > 0) {
                        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        decorView.draw(new Canvas(full));
                        // scaled down to at most 960 pixels wide
                        int scaledWidth = Math.min(960, width);
                        Bitmap scaled;
                        if (scaledWidth == width) {
                           scaled = full;
                        } else {
                           // The height keeps the aspect ratio with integer division: 1920×1080
                           // becomes 960×540, and 1366×768 becomes 960×539.
                           scaled = Bitmap.createScaledBitmap(full, scaledWidth, height * scaledWidth / width, true);
                        }

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Compressed as JPEG at quality 75 into memory.
                        scaled.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        byte[] jpeg = stream.toByteArray();
                        // The scaled bitmap is recycled only when it is a separate copy; the full
                        // one is recycled after compressing in every case.
                        if (scaled != full) {
                           scaled.recycle();
                        }

                        full.recycle();
                        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
                        screenshot = Base64.encodeToString(jpeg, 2);
                     } else {
                        screenshot = null;
                     }
                  } catch (Throwable e) {
                     Log.w("IPTV", "SUPPORT screenshot failed: " + e);
                     screenshot = null;
                  }

                  main.supportScreenshot = screenshot;
                  EditText email = (EditText)main.findViewById(R.id.sup_email);
                  View emailView = email;
                  CharSequence entered = email.getText();
                  // A blank email field is filled from the "support" preferences; an email already
                  // typed is kept.
                  if (entered.length() == 0) {
                     email.setText(main.getSharedPreferences("support", 0).getString("email", ""));
                  }

                  ((EditText)main.findViewById(R.id.sup_msg)).setText("");
                  // Each opening starts a fresh form: the message is emptied, the status line
                  // hidden and supportSending reset.
                  main.findViewById(R.id.sup_status).setVisibility(View.GONE);
                  main.supportSending = false;
                  View screen = main.supScreen;
                  if (screen == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("supScreen");
                     throw null;
                  }

                  screen.setVisibility(View.VISIBLE);
                  View frontScreen = main.supScreen;
                  if (frontScreen == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("supScreen");
                     throw null;
                  }

                  frontScreen.bringToFront();
                  // Focus goes to the message when an email is present, and to the email field
                  // otherwise.
                  CharSequence emailText = email.getText();
                  (emailText.length() != 0 ? main.findViewById(R.id.sup_msg) : emailView).requestFocus();
                  Log.i("IPTV", "SUPPORT form open (screenshot " + (main.supportScreenshot != null ? "taken" : "not available") + ")");
               }

               return;
            }
            case 10:
                MainActivity settingsOwner = this.activity;
                View settingsPanel = settingsOwner.settingsPanel;
                if (settingsPanel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                    throw null;
                }

                // The counts are refreshed only while the settings panel is showing, by handing
                // task 5 to the background executor.
                if (settingsPanel.getVisibility() == View.VISIBLE) {
                    settingsOwner.backgroundExecutor.execute(new MainActivityTask4(settingsOwner, 5));
                }

                return;
            case 11:
                MainActivity updater = this.activity;
                // pendingUpdate is cleared before anything else, so the same update is handled
                // once.
                LatestVersion update = updater.pendingUpdate;
                if (update != null) {
                    updater.pendingUpdate = null;
                    // Before API 26 no install permission is checked; from API 26 the app must be
                    // allowed to request package installs, or a message is shown instead.
                    if (Build.VERSION.SDK_INT < 26 || updater.getPackageManager().canRequestPackageInstalls()) {
                        updater.installUpdate(update);
                        return;
                    }

                    updater.showMessage((String)null, updater.formatString(new Object[0], R.string.update_not_allowed));
                    return;
                }

                return;
            case 12:
                this.activity.updateStatus();
                return;
            case 13:
                MainActivity tileOwner = this.activity;
                VodDatabase movieDb = tileOwner.vod;
                if (movieDb == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vod");
                    throw null;
                }

                int movieCount = movieDb.countRows("movie");
                VodDatabase showDb = tileOwner.vod;
                if (showDb == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vod");
                    throw null;
                }

                int showCount = showDb.countRows("show");
                // Both counts are read on the current thread and handed to the handler inside a
                // TileUpdater.
                tileOwner.handler.post(new TileUpdater(tileOwner, movieCount, showCount));
                return;
            case 14:
                // The current PIN was right (change PIN): the home shows what it unlocked, and
                // the pad asks for the new PIN.
                this.activity.refreshHome();
                this.activity.askNewPin();
                return;
            case 15:
                MainActivity refresher = this.activity;
                // Unlike task 10, this runs task 5 whether or not the settings panel is showing.
                refresher.backgroundExecutor.execute(new MainActivityTask4(refresher, 5));
                return;
            default:
                MainActivity owner = this.activity;
                try {
                    RecordSession recorder = owner.recorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recorder");
                        throw null;
                    }

                    // Any Throwable from the recovery is swallowed, so run returns normally.
                    recorder.recoverInterrupted();
                } catch (Throwable e) {}

                return;
        }
    }
}
