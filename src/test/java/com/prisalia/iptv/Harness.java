package com.prisalia.iptv;

import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.KeyStoreStandIn;
import stubs.PanelServer;
import stubs.ProviderServer;

/**
 * One app run for a test: the host's part (keystore, decoders, drives, remote), the stubs/
 * provider and panel on free loopback ports, and MainActivity launched as the TV launches it.
 */
public final class Harness {
    public final ProviderServer provider;
    public final PanelServer panel;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    private Harness() throws Exception {
        provider = ProviderServer.start(0, Paths.get("stubs/data"));
        Path reports = Files.createTempDirectory("panel");
        panel = PanelServer.start(0, reports);
        System.setProperty("iptv.panel.urls", panel.baseUrl());
        KeyStoreStandIn.install();
        Host.installDecoders();
        Host.installStorageVolumes(RuntimeEnvironment.getApplication());
        Host.installTv(RuntimeEnvironment.getApplication());
    }

    /** Starts the stubs and the host, then launches MainActivity. */
    public static Harness launch() throws Exception {
        Harness h = new Harness();
        h.controller = Robolectric.buildActivity(MainActivity.class).setup();
        h.activity = h.controller.get();
        Host.runFor(200);
        return h;
    }

    /** Accepts the first-run disclaimer with the remote. */
    public Harness acceptDisclaimer() throws Exception {
        if (activity.disclaimer != null && activity.disclaimer.isShown()) {
            press("DPAD_CENTER");
        }
        return this;
    }

    /** Adds the stub provider's playlist through the playlist form and waits for its channels. */
    public Harness addPlaylist() throws Exception {
        return addPlaylist(provider.baseUrl(), "demo", "demo123");
    }

    public Harness addPlaylist(String server, String user, String pass) throws Exception {
        activity.runOnUiThread(() -> new unnamed.MainActivityTask3(activity, 2).invoke());
        Host.runFor(100);
        ((TextView) activity.findViewById(R.id.pl_f_name)).setText("Stub");
        ((TextView) activity.findViewById(R.id.pl_f_server)).setText(server);
        ((TextView) activity.findViewById(R.id.pl_f_user)).setText(user);
        ((TextView) activity.findViewById(R.id.pl_f_pass)).setText(pass);
        activity.findViewById(R.id.pl_form).findViewWithTag("pl_f_submit").performClick();
        Host.runFor(1500);
        return this;
    }

    /** Presses a remote key and lets the app run a little. */
    public Harness press(String... keys) throws Exception {
        for (String key : keys) {
            Host.press(activity, key);
            Host.runFor(150);
        }
        return this;
    }

    /** Lets the app (and its network threads) run until the condition holds or ms pass. */
    public boolean waitFor(BooleanSupplier condition, long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            if (condition.getAsBoolean()) return true;
            Host.runFor(50);
        }
        return condition.getAsBoolean();
    }

    public List<String> texts() {
        return Host.textsOnScreen(activity);
    }

    public boolean showsText(String part) {
        for (String t : texts()) if (t.contains(part)) return true;
        return false;
    }

    public String string(int id, Object... args) {
        return activity.getString(id, args);
    }

    public static boolean shown(View v) {
        return v != null && v.isShown();
    }

    public void stop() {
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // an activity that finished itself is already down
            }
        }
        provider.stop();
        panel.stop();
    }
}
