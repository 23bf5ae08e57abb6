package com.prisalia.iptv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

/** The crash handler, the main-thread hang watchdog and the health log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class WatchdogTest {

    /** True when an alarm is set to start MainActivity again (AppUtils.relaunchApp). */
    static boolean relaunchSet() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void crashRelaunchesTheApp() throws Exception {
        // The app installs its handler once per process; this JVM has run other apps' tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        Harness h = Harness.launch().acceptDisclaimer();
        try {
            assertFalse(relaunchSet());
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker");
            worker.start();
            worker.join(5000);
            assertTrue(relaunchSet());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            h.stop();
        }
    }

    @Test
    public void hangWithoutHeartbeatRelaunches() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer();
        try {
            // The main thread runs: its heartbeat keeps the watchdog (10-s polls) quiet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
            Thread.sleep(10500);
            assertFalse(relaunchSet());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            // 70 s pass without the main thread running: relaunch and kill.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
            for (int i = 0; i < 120 && !relaunchSet(); i++) Thread.sleep(100);
            assertTrue(relaunchSet());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            h.stop();
        }
    }

    @Test
    public void healthLogIsWrittenEveryTenMinutes() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer();
        try {
            File log = new File(h.activity.getFilesDir(), "health.log");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
            assertFalse(log.exists());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            String text = Files.readString(log.toPath());
            // The panel's Date header set the clock the line is stamped with.
            assertTrue(text, text.contains("HEALTH up=10min") && text.contains("clock=server"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
            assertTrue(Files.readAllLines(log.toPath()).size() == 2);
        } finally {
            h.stop();
        }
    }
}
