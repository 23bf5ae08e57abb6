package com.prisalia.iptv;

import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        Host.install(RuntimeEnvironment.getApplication());
    }

    /** The stub guide's programmes change at quarter hours: a test that picks the one on air starts a minute clear of that. */
    static void clearOfProgrammeChange() throws InterruptedException {
        clearOfMark(900_000L, 60_000L);
    }

    /** Waits until the clock is more than clear ms before the next multiple of period ms. */
    static void clearOfMark(long period, long clear) throws InterruptedException {
        long into = java.time.Instant.now().toEpochMilli() % period;
        if (into > period - clear) Thread.sleep(period + 1_000L - into);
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

    /** Launched, the disclaimer accepted and the stub playlist added: the start hub shows. */
    public static Harness onHub() throws Exception {
        Harness h = launch().acceptDisclaimer().addPlaylist();
        h.waitFor(() -> shown(h.activity.startScreen), 3000);
        return h;
    }

    /**
     * As a user adds one with the remote: the activation screen's Playlists button (or the
     * manager's "+" card) opens the form; the fields are typed, DOWN reaches the submit button
     * and OK sends it. Waits at least 1.5 s, then until the channels are stored or the form
     * shows its answer (at most 8 s).
     */
    public Harness addPlaylist(String server, String user, String pass) throws Exception {
        View form = activity.findViewById(R.id.pl_form);
        // A form left open (after an answer) is closed first: opening it again clears its fields.
        if (shown(form)) press("BACK");
        View activation = activity.findViewById(R.id.activate_screen);
        View cards = activity.findViewById(R.id.pl_cards);
        View button = shown(activation) ? activation.findViewWithTag("act_add")
                : shown(cards) ? ((android.view.ViewGroup) cards).getChildAt(((android.view.ViewGroup) cards).getChildCount() - 1)
                : null;
        if (button == null) {
            // Neither screen is up: the form opens as the activation screen's button opens it.
            activity.runOnUiThread(() -> new unnamed.MainActivityTask3(activity, 2).invoke());
            Host.runFor(100);
        } else {
            for (int i = 0; i < 8 && !button.isFocused(); i++) press("DPAD_DOWN");
            if (!button.isFocused()) throw new IllegalStateException("the add button takes no focus");
            press("DPAD_CENTER");
        }
        if (!activity.findViewById(R.id.pl_f_name).isFocused()) throw new IllegalStateException("the form did not open");
        press("text:Stub", "DPAD_DOWN", "text:" + server, "DPAD_DOWN", "text:" + user, "DPAD_DOWN", "text:" + pass, "DPAD_DOWN");
        View submit = form.findViewWithTag("pl_f_submit");
        // DOWN leaves a field from its cursor: after a long entry it lands on Cancel, left of it is submit.
        if (form.findViewWithTag("pl_f_cancel").isFocused()) press("DPAD_LEFT");
        if (!submit.isFocused()) throw new IllegalStateException("DOWN did not reach the submit button: " + activity.getCurrentFocus() + " " + texts());
        press("DPAD_CENTER");
        TextView msg = (TextView) activity.findViewById(R.id.pl_f_msg);
        String checking = activity.getString(R.string.pl_f_checking);
        for (long t = 150; t < 8000; t += 50) {
            boolean answered = shown(msg) && !msg.getText().toString().equals(checking);
            if (t >= 1500 && (answered || (!shown(form) && activity.cache.countChannels() > 0))) break;
            Host.runFor(50);
        }
        return this;
    }

    /** Presses the key until the condition holds, at most max times; true when it holds. */
    public boolean pressUntil(String key, BooleanSupplier condition, int max) throws Exception {
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) press(key);
        return condition.getAsBoolean();
    }

    /** Moves the focus with the key to the view that shows the text, then presses OK. */
    public Harness choose(String key, String text) throws Exception {
        if (!pressUntil(key, () -> textOf(activity.getCurrentFocus()).contains(text), 12)) {
            throw new IllegalStateException("no '" + text + "' to focus with " + key + " (focus " + activity.getCurrentFocus() + "): " + texts());
        }
        return press("DPAD_CENTER");
    }

    /** The text a view shows: its own, or that of the TextViews in it (a row). */
    public static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder text = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) text.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
        return text.toString();
    }

    /** Closes MainActivity and opens it again, as the TV does; the app's data stays. */
    public Harness relaunch() throws Exception {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.runFor(200);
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
        // Loads still running would post into the next test's main looper: let them end first.
        try {
            activity.executor.awaitTermination(10, TimeUnit.SECONDS);
            activity.backgroundExecutor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
