package com.prisalia.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric is the host that loads the app, as a TV would. This does the host's part
 * (device keystore, decoders, drives with free space, media library, surfaces, alarms, services,
 * the remote) and launches MainActivity, then presses the keys given in -Dkeys (comma-separated:
 * DPAD_DOWN, DPAD_CENTER, BACK, 0-9, text:..., wait:ms), and after each step writes
 * target/screens/NN.png and prints the texts on screen and the toasts shown since the step before.
 * See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Start {
    private ActivityController<MainActivity> controller;
    /** Services the app started, by class name, as the system runs them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId, toastsShown;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app);
        Host.installMediaStore();
        Host.installFreeSpace(app);
        // The user allowed exact alarms; the alarm service sends each one when its time comes.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowAlarmManager.setAutoSchedule(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        String keys = System.getProperty("keys", "");
        int step = 0;
        show(step++, "start");
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            if (key.startsWith("wait:")) {
                run(Long.parseLong(key.substring(5)));
            } else {
                Host.press(controller.get(), key);
                run(300);
            }
            show(step++, key);
        }
        controller.pause().stop().destroy();
        for (ServiceController<? extends Service> s : services.values()) s.destroy();
    }

    /** Lets the device run for ms, doing the system's part every 100 ms. */
    private void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Host.runFor(Math.min(100, ms - t));
            Host.attachSurfaces(controller.get());
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            // An alarm's (or the voice key's) activity intent reaches the running MainActivity.
            for (Intent i; (i = app.getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName()))
                    controller.newIntent(i);
            // A service that stopped itself ends; a started one is created and given the intent.
            for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> s = it.next();
                if (shadowOf(s.get()).isStoppedBySelf()) {
                    s.destroy();
                    it.remove();
                }
            }
            for (Intent i; (i = app.getNextStartedService()) != null; ) {
                String name = i.getComponent().getClassName();
                ServiceController<? extends Service> s = services.get(name);
                if (s == null) services.put(name, s = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
                s.withIntent(i).startCommand(0, ++startId);
            }
        }
    }

    private void show(int step, String what) throws Exception {
        Activity activity = controller.get();
        File png = new File(String.format("target/screens/%02d.png", step));
        Host.screenshot(activity, png);
        System.out.println("== " + what + " -> " + png + "\n" + String.join(" | ", Host.textsOnScreen(activity)));
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++)
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text"));
    }
}
