package com.prisalia.iptv;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.KeyStoreStandIn;

/**
 * The start: Robolectric is the host that loads the app, as a TV would. This does the host's part
 * (device keystore, decoders, drives, the remote) and launches MainActivity, then presses the keys
 * given in -Dkeys (comma-separated: DPAD_DOWN, DPAD_CENTER, BACK, 0-9, text:...), and after each step
 * writes target/screens/NN.png and prints the texts on screen. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Start {
    @Test
    public void run() throws Exception {
        KeyStoreStandIn.install();
        Host.installDecoders();
        Host.installStorageVolumes(RuntimeEnvironment.getApplication());
        Host.installTv(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        String keys = System.getProperty("keys", "");
        int step = 0;
        show(activity, step++, "start");
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            if (key.startsWith("wait:")) {
                Host.runFor(Long.parseLong(key.substring(5)));
            } else {
                Host.press(activity, key);
                Host.runFor(300);
            }
            show(activity, step++, key);
        }
        controller.pause().stop().destroy();
    }

    private static void show(Activity activity, int step, String what) throws Exception {
        File png = new File(String.format("target/screens/%02d.png", step));
        Host.screenshot(activity, png);
        System.out.println("== " + what + " -> " + png + "\n" + String.join(" | ", Host.textsOnScreen(activity)));
    }
}
