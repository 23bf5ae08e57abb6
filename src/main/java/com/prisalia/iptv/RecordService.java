/*
 * Runs scheduled recordings as a started, unbound foreground service. onStartCommand resolves a
 * schedule id, from the intent extra or, after a system restart, from the stored list. It then
 * checks the licence and whether that schedule is already recording, starts the shared
 * RecordSession and posts stopTask for the schedule's end. stopRecording undoes this: it stops
 * downloading, logs the recorder's summary, removes the schedule from the store and stops the
 * service. currentSchedule, downloading, downloadThread and wakeLock are the state these methods
 * share, and onCreate and onDestroy register and unregister the drive receiver around them.
 */
package com.prisalia.iptv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppLanguage;
import unnamed.AppUtils;
import unnamed.Channel;
import unnamed.ChannelDatabase;
import unnamed.CollectionUtils;
import unnamed.DeferredTask;
import unnamed.DriveEventReceiver;
import unnamed.Licence;
import unnamed.Lists;
import unnamed.MediaCompat;
import unnamed.RecordingSummary;
import unnamed.MultiTaskRunnable;
import unnamed.NotificationChannels;
import unnamed.RecordingSchedule;
import unnamed.ReceiverCompat;
import unnamed.ScheduledTask;
import unnamed.ScheduleStore;
import unnamed.StateStore;
import unnamed.StorageVolume2;
import unnamed.RecordSession;
import unnamed.TypefaceLoader;

/**
 * Foreground service that runs scheduled recordings.
 *
 * On each start it picks the schedule, looks for a drive with room for the rest
 * of the recording, starts the recorder and stops it when the schedule ends.
 * While the player is not on screen, the stream is downloaded on a background
 * thread under a partial wake lock.
 */
public final class RecordService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so a
     * newer instance is never wiped by an older one. It is volatile so other threads see the
     * current value.
     */
    public static volatile RecordService instance = null;

    public RecordService() {
    }

    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile because the background thread and other components read it. startDownloading and
     * stopDownloading both check it first, so repeated calls do nothing.
     */
    public volatile boolean downloading = false;
    public Thread downloadThread = null;
    public PowerManager.WakeLock wakeLock = null;

    /**
     * Registered in onCreate for drive eject, unmount and removal broadcasts, and unregistered in
     * onDestroy.
     */
    public final DriveEventReceiver mediaReceiver = new DriveEventReceiver(this, 1);

    /**
     * Non-null while a recording started by this service is running. Every early-exit path in
     * onStartCommand tests it, so a command that fails does not stop a recording already in
     * progress.
     */
    public RecordingSchedule currentSchedule = null;

    // Tasks posted on the handler.
    public final MultiTaskRunnable stopTask = new MultiTaskRunnable(18, this);
    /**
     * Posted five seconds after each successful start. removeCallbacks runs before each post, so
     * only one copy is ever pending.
     */
    public final ScheduledTask retryTask = new ScheduledTask(1, this);

    // Synced wall clock when one is available, else the device clock.
    private static long currentTimeMillis() {
        // Extrapolates from the last sync. For example, a sync that gave wall time 1,000,000 at an
        // elapsed time of 10,000 yields 1,005,000 when elapsedRealtime reads 15,000. A value of
        // zero or less means no sync yet.
        long syncedTime = TypefaceLoader.lastUpdateMillis;
        return syncedTime > 0L
                ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
                : System.currentTimeMillis();
    }

    /**
     * Stops downloading, logs what the recorder wrote for this schedule, removes
     * the schedule from the list and stops the service.
     */
    public final void stopRecording(String reason) {
        stopDownloading("stopped downloading (" + reason + ")");
        // Cancels the pending end-of-schedule stop, so a manual stop is not followed by a second
        // one.
        handler.removeCallbacks(stopTask);

        RecordingSchedule schedule = currentSchedule;
        RecordSession recorder = RecordSession.cache.getInstance(this);
        if (schedule != null) {
            Integer pid = recorder.serviceId;
            if (pid != null) {
                int pid_v = pid;
                // The recorder is only stopped and summarised when it is working on this
                // schedule's id. A recorder busy with another schedule is left running.
                if (pid_v == schedule.id) {
                    RecordingSummary playlist = recorder.stopRecording();
                    // The summary can be null, so the byte and part counts are logged as zero in
                    // that case.
                    Log.i("IPTV", "RECSVC #" + schedule.id + " " + reason
                            + ": " + (playlist != null ? playlist.totalBytes : 0L)
                            + " bytes, " + (playlist != null ? playlist.partCount : 0) + " part(s)");
                }
            }
        }

        if (schedule != null) {
            ScheduleStore store = new ScheduleStore(this);
            store.removeById(schedule.id);
        }
        // Cleared before stopSelf, so a command arriving afterwards treats the service as idle.
        currentSchedule = null;
        // Removing the foreground state also removes the notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public final void attachBaseContext(Context base) {
        base.getClass();
        // The context returned by AppLanguage.applyLocale becomes the base, so the getString calls
        // for notifications and notes resolve through it.
        super.attachBaseContext(AppLanguage.applyLocale(base));
    }

    public final void stopDownloading(String reason) {
        if (!downloading) {
            return;
        }
        // The flag is cleared before any teardown, so a second call returns at once even while
        // this one is still running.
        downloading = false;
        Thread thread = downloadThread;
        if (thread != null) {
            // Interrupting is the only signal sent to the download thread; the thread is not
            // joined.
            thread.interrupt();
        }
        downloadThread = null;
        PowerManager.WakeLock wl = wakeLock;
        if (wl != null) {
            boolean held = wl.isHeld();
            if (held) {
                // isHeld is checked first because the timed lock may already have expired, and
                // releasing a lock that is not held throws.
                wl.release();
            }
        }
        wakeLock = null;
        RecordingSchedule schedule = currentSchedule;
        Integer id = schedule != null ? schedule.id : null;
        // Logs the schedule that is current at call time. onStartCommand calls this before
        // replacing currentSchedule, so the old schedule's id is the one logged.
        Log.i("IPTV", "RECSVC #" + id + ": " + reason);
    }

    public final void startDownloading() {
        RecordingSchedule schedule = currentSchedule;
        if (schedule == null || downloading) {
            // If nothing is scheduled, or we are already downloading, don't do anything.
            return;
        }
        downloading = true;

        Object powerObj = getSystemService("power");
        powerObj.getClass();
        PowerManager powerManager = (PowerManager) powerObj;
        // Held until one minute after the schedule ends
        PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "streambox:record");
        // The timeout covers the rest of the schedule plus one minute. For example, with the end
        // 30 minutes away the lock is held for 1,800,000 + 60,000 = 1,860,000 ms at most.
        wl.acquire(schedule.endMillis - currentTimeMillis() + 60000L);
        wakeLock = wl;

        // The thread gets this service and the schedule captured above. downloadThread keeps the
        // handle only so that stopDownloading can interrupt it.
        Thread t = new Thread(new DeferredTask(this, schedule, 1), "record-download");
        t.start();
        downloadThread = t;

        Log.i("IPTV",
                "RECSVC #" + schedule.id + ": downloading in the background"
        );
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter filter = new IntentFilter();
        Iterator it = Lists.listOf(
                new String[]{
                        "android.intent.action.MEDIA_EJECT",
                        "android.intent.action.MEDIA_UNMOUNTED",
                        "android.intent.action.MEDIA_REMOVED",
                        "android.intent.action.MEDIA_BAD_REMOVAL"
                }
        ).iterator();
        while (it.hasNext()) {
            String action = (String) it.next();
            filter.addAction(action);
        }
        // Storage broadcasts carry a file URI, so a filter without the file scheme would not match
        // them.
        filter.addDataScheme("file");
        int sdk = Build.VERSION.SDK_INT;
        // From API 33 the registration goes through ReceiverCompat; older releases use the plain
        // registerReceiver.
        if (sdk >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(this, mediaReceiver, filter);
        } else {
            registerReceiver(mediaReceiver, filter);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // Wrapped in a catch because unregisterReceiver throws when the receiver is not
            // registered.
            unregisterReceiver(mediaReceiver);
        } catch (Throwable e) {
        }
        stopDownloading("handed the connection to the player");
        // Drops both stopTask and retryTask, so neither runs after the service is gone.
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Object notifObj = getSystemService("notification");
        notifObj.getClass();
        NotificationManager nm = (NotificationManager) notifObj;
        Notification.Builder builder;
        int sdk = Build.VERSION.SDK_INT;
        // From API 26 a notification needs a channel, so the channel is created before the
        // builder.
        if (sdk >= Build.VERSION_CODES.O) {
            NotificationChannels.init();
            String channelName = getString(R.string.recordings_title);
            NotificationChannel channel = NotificationChannels.createChannel(channelName);
            nm.createNotificationChannel(channel);
            builder = NotificationChannels.builderFor(this);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_media_play);
        String notifText = getString(R.string.notif_recording);
        builder.setContentTitle(notifText);
        builder.setOngoing(true);
        Notification notification = builder.build();
        notification.getClass();

        // The service enters the foreground before any schedule lookup, so every return path
        // below, the early stops included, has already called it. From API 29 this goes through
        // MediaCompat; older releases call startForeground directly.
        if (sdk >= Build.VERSION_CODES.Q) {
            MediaCompat.startRecordForeground(this, notification);
        } else {
            startForeground(41, notification);
        }

        // Figure out which schedule this command is for.
        int scheduleId = -1;
        // Schedules are scanned in stored order and the first whose start has passed wins. When
        // none has started, the id stays -1.
        if (intent == null) { // null ⇒ restarted by the system, pick the first schedule that has already started
            ScheduleStore store = new ScheduleStore(this);
            Object schedulesObj = ScheduleStore.loadListNow(store);
            Iterator schedIt = ((Iterable) schedulesObj).iterator();
            RecordingSchedule next = null;
            while (schedIt.hasNext()) {
                RecordingSchedule candidate = (RecordingSchedule) schedIt.next();
                if (candidate.startMillis <= currentTimeMillis()) {
                    next = candidate;
                    break;
                }
            }
            scheduleId = next != null ? next.id : -1;
        } else {
            // started with an explicit schedule id
            scheduleId = intent.getIntExtra("schedule_id", -1);
        }

        ScheduleStore store = new ScheduleStore(this);
        RecordingSchedule schedule = store.findById(scheduleId);
        // A deleted or finished schedule ends here. The service stops only when no recording of
        // its own is current.
        if (schedule == null) {
            // No schedule found with that ID. It might have been deleted
            Log.w("IPTV", "RECSVC #" + scheduleId + " not found (deleted or already over)");
            if (currentSchedule == null) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
            }
            return Service.START_NOT_STICKY;
        }

        // Recording requires a valid license
        Licence licence = AppUtils.loadLicence(new StateStore(this));
        // A missing licence does not block recording; only a loaded one that has expired does.
        if (licence != null && Licence.isExpired(licence)) {
            Log.w("IPTV", "RECSVC #" + schedule.id + " skipped: trial over, not activated");
            if (currentSchedule == null) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
            }
            return Service.START_NOT_STICKY;
        }

        RecordSession recorder = RecordSession.cache.getInstance(this);
        Integer existingRecordId = recorder.serviceId;
        // A repeated command for the schedule already recording returns START_STICKY without
        // restarting anything.
        if (existingRecordId != null && existingRecordId == schedule.id) {
            // already recording this schedule
            return Service.START_STICKY;
        }

        // Only reached when this schedule is not already recording.
        recorder.recoverInterrupted();

        // Find the channel and a drive with room for the rest of the recording (about 2.5 GB per hour)
        ChannelDatabase channelDatabase = new ChannelDatabase(this);
        Channel channel = channelDatabase.findChannelById(schedule.channelId);
        long afterEndMillis = currentTimeMillis();
        long remaining = schedule.endMillis - afterEndMillis;
        if (remaining < 0) {
            remaining = 0;
        }
        // This works out to 2.5 GB per hour of remaining time. For example, 30 minutes left
        // (1,800,000 ms) gives 2,500,000,000 × 1,800,000 / 3,600,000 = 1,250,000,000 bytes. A
        // schedule already past its end needs 0 bytes.
        long requiredBytes = (2500000000L * remaining) / 3600000L;

        String folder = schedule.location;
        // An empty schedule location means the record directory from StateStore.
        String targetPath = folder.length() == 0 ? new StateStore(this).getRecordDir() : folder;

        Iterable volumes = recorder.getStorageLocations();
        Iterator volIt = volumes.iterator();
        StorageVolume2 matchedVolume = null;
        while (volIt.hasNext()) {
            Object vol = volIt.next();
            StorageVolume2 v = (StorageVolume2) vol;
            // The first pass accepts only the requested volume, matched by name, and only if it
            // has room.
            if (v.name.equals(targetPath) && v.getAvailableBytes2() >= requiredBytes) {
                matchedVolume = v;
                break;
            }
        }
        StorageVolume2 resolvedVolume = matchedVolume;

        // Fallback order is any removable drive with room, then the box storage if it has room.
        if (resolvedVolume == null) {
            Iterator volIt2 = volumes.iterator();
            StorageVolume2 fallback = null;
            while (volIt2.hasNext()) {
                Object vol = volIt2.next();
                StorageVolume2 v = (StorageVolume2) vol;
                // The second and third passes take the first removable drive with room, then the
                // first fixed one, in the order getStorageLocations returns. The Iterable is
                // walked up to three times, so it must support repeated iteration.
                if (v.isRemovable && v.getAvailableBytes2() >= requiredBytes) {
                    fallback = v;
                    break;
                }
            }
            resolvedVolume = fallback;
            if (resolvedVolume == null) {
                Iterator volIt3 = volumes.iterator();
                StorageVolume2 boxStorage = null;
                while (volIt3.hasNext()) {
                    Object vol = volIt3.next();
                    StorageVolume2 v = (StorageVolume2) vol;
                    if (!v.isRemovable && v.getAvailableBytes2() >= requiredBytes) {
                        boxStorage = v;
                        break;
                    }
                }
                resolvedVolume = boxStorage;
            }
        }

        // An empty drive label falls back to the generic USB storage name
        String driveLabel = schedule.driveLabel;
        String driveLabelResolved = driveLabel.length() == 0 ? getString(R.string.usb_storage) : driveLabel;

        // Without a channel neither note is shown; that case is only logged in the else branch
        // below.
        if (channel != null && resolvedVolume == null) {
            // Channel exists but no drive has room: tell the user.
            String msg = getString(R.string.rec_note_missed, schedule.title, driveLabelResolved);
            AppUtils.showNote(this, msg);
        } else if (channel != null && resolvedVolume != null
                && schedule.location.length() > 0 && !resolvedVolume.name.equals(schedule.location)) {
            // Recording goes to another drive than the requested one: tell the user.
            String msg = getString(R.string.rec_note_moved, schedule.title, resolvedVolume.getLabel(), driveLabelResolved);

            AppUtils.showNote(this, msg);
            String msgLog = "RECSVC #" + schedule.id + ": '" + schedule.driveLabel + "' missing or full, recording to " + resolvedVolume.getLabel() + " instead";
            Log.w("IPTV", msgLog);
        }

        if (channel != null && resolvedVolume != null) {
            // Runs before currentSchedule changes, so an older schedule's download thread and wake
            // lock are released and logged under the old id.
            stopDownloading("stopped downloading (another schedule started)");
            currentSchedule = schedule;
            // A recording left running for another schedule is stopped here without the summary
            // log or store removal that stopRecording does.
            if (recorder.recording) {
                recorder.stopRecording();
            }
            recorder.startRecording(channel, resolvedVolume, schedule.title, schedule.endMillis, schedule.id, schedule.fileBase);

            // When the schedule has no file base, the one the recorder chose is written back to
            // the stored copy. A later start for the same id then passes it to startRecording.
            // Other schedules are copied over unchanged.
            if (schedule.fileBase.length() == 0) {
                // Store the recorder's file base with the schedule.
                ScheduleStore store2 = new ScheduleStore(this);
                String fileBase = recorder.fileBase;
                Object stored = ScheduleStore.loadListNow(store2);
                int count = CollectionUtils.sizeOrDefault((Iterable) stored);
                ArrayList updatedList = new ArrayList(count);
                Iterator storedIt = ((Iterable) stored).iterator();

                while (storedIt.hasNext()) {
                    RecordingSchedule s = (RecordingSchedule) storedIt.next();
                    if (s.id == schedule.id) {
                        s = RecordingSchedule.copy(s, 0L, 0L, fileBase, 447);
                    }
                    updatedList.add(s);
                }
                store2.saveList(updatedList);
            }

            // Schedule recording stop
            handler.removeCallbacks(stopTask);
            // The delay is clamped at zero. A schedule 90 seconds from its end gets a 90,000 ms
            // delay, and one already past its end stops on the next handler turn.
            long remaining1 = schedule.endMillis - currentTimeMillis();
            long stopDelay = remaining1 < 0 ? 0L : remaining1;
            handler.postDelayed(stopTask, stopDelay);

            // Follow-up task after 5 seconds
            handler.removeCallbacks(retryTask);
            handler.postDelayed(retryTask, 5000L);
            String logMsg = "RECSVC #" + schedule.id + " '" + schedule.title + "' on " + schedule.channelId + " until "
                    + schedule.endMillis + "; player on screen: " + MainActivity.playerOnScreen;
            Log.i("IPTV", logMsg);
            // The background download runs only when the player is not on screen. onDestroy's stop
            // reason covers the case where the player takes the connection.
            if (!MainActivity.playerOnScreen) {
                startDownloading();
            }
            return Service.START_STICKY;
        } else {
            StringBuilder warnSb = new StringBuilder();
            warnSb.append("RECSVC #").append(schedule.id).append(": ");
            if (channel == null) {
                warnSb.append("channel no longer in the list");
            } else {
                // requiredBytes is logged in megabytes, so 1,250,000,000 bytes shows as 1250 MB.
                warnSb.append("no drive with room for ").append(requiredBytes / 1000000L).append(" MB");
            }
            Log.w("IPTV", warnSb.toString());
            ScheduleStore removeStore = new ScheduleStore(this);
            // A schedule that cannot record is removed from the store, so a restart does not pick
            // it again.
            removeStore.removeById(schedule.id);
            if (currentSchedule == null) {
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
            }
        }
        return Service.START_NOT_STICKY;
    }
}
