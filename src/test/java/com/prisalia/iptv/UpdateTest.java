package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AppUtils;
import unnamed.CheckResultOk;
import unnamed.TaskRunner;

/**
 * The app update. An offer only comes in a check-in answer ("latest"), which the refusing panel
 * stand-in never sends; here the app's own check-in parser reads answers from a test server that
 * also serves the download over HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UpdateTest {
    /** A package made with aapt: com.prisalia.iptv, versionCode 24 (manifest only). */
    static final byte[] APK_24 = Base64.decode("UEsDBBQAAgAIAAAAIQBBZ0lvZgEAAEgDAAATAAAAQW5kcm9pZE1hbmlmZXN0LnhtbJWST07CQBjF31CRKqCYuEDFC7igaNjoUl24cmNijDvCHyFCJW01Lj2AC8/gCYwn8Aiex4X661CkQkh0Jq8z3/ve92em48jViSMZVVTLSKuajIvUfhPUwSV4As/gA3yCkpGOwT14BK/gDbyDvO7UVqBQPd3I1xHfFsys51QNDaxnTU2YgYZ4+jBnRFzr/Jda2viDalzN/8mdY+fDBXh6rNKOuoqYQx3IY4bk7aIdoAxVndJXk6oe/JB6Hp42Om8mr2y1IXwTXUNXtn4Zpo8VqYMyINOhbu0JWnN6/0/M5A5d278P37H9Ral7rZIvwBOi6LM2YHpwEX9EyqqGXQc1rEXtWruW2BntaZ/1wbj0JW1ljKmAIGtMCGRKlufX64uxYDMSB/+S4uOxzH6dmUtuK5ussc/lWZUTLo4p2DPJKYzzpXTbCcczVjHRFRN/zr60EZefxGhlxNnYmFuainWmzjHu18w53zdQSwECFwMUAAIACAAAACEAQWdJb2YBAABIAwAAEwAAAAAAAAAAACAAtoEAAAAAQW5kcm9pZE1hbmlmZXN0LnhtbFBLBQYAAAAAAQABAEEAAACXAQAAAAA=", 0);

    final Map<String, byte[]> files = new HashMap<>();
    final javax.net.ssl.SSLSocketFactory jvmDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
    HttpsServer server;

    @org.junit.After
    public void stopServer() {
        if (server != null) server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(jvmDefault);
    }

    /** An HTTPS server on the loopback address with a certificate the JVM is told to trust. */
    String startServer() throws Exception {
        File ks = File.createTempFile("update", ".p12");
        ks.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "s", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "secret1", "-keypass", "secret1").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            store.load(in, "secret1".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret1".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 10);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    static String sha256(byte[] b) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    /** A check-in answer read by the app's parser (MatchResult.checkLicence), then handled as TaskRunner 8 does. */
    AppUtils checkIn(Harness h, String base, String answer) throws Exception {
        files.put("/api/v1/device/checkin", answer.getBytes("UTF-8"));
        AtomicReference<Object> result = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try {
                result.set(h.activity.panel.checkLicence(base + "/api/v1/device/checkin", "{}"));
            } catch (Exception e) {
                result.set(e);
            }
        });
        t.start();
        t.join(10000);
        if (result.get() instanceof Exception) throw (Exception) result.get();
        h.activity.handler.post(new TaskRunner(h.activity, result.get(), 8));
        Host.runFor(200);
        return (AppUtils) result.get();
    }

    static String latest(int code, String url, String sha) {
        return "{\"checkinSeconds\":600,\"latest\":{\"versionCode\":" + code + ",\"versionName\":\"0.4." + code
                + "\",\"url\":\"" + url + "\",\"sha256\":\"" + sha + "\",\"size\":2097152,"
                + "\"notes\":{\"en\":\"Faster guide\",\"de\":\"  \"}}}";
    }

    String card(Harness h) {
        return ((TextView) h.activity.findViewById(R.id.uc_new_label)).getText().toString();
    }

    @Test
    public void offerDownloadsChecksAndInstalls() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        try {
            String base = startServer();
            files.put("/u24.apk", APK_24);
            // The offer: the card with version, notes and size; OK on "now" downloads.
            checkIn(h, base, latest(24, base + "/u24.apk", sha256(new byte[] {1, 2, 3})));
            assertTrue(Harness.shown(h.activity.updateCard()));
            assertTrue(h.texts().toString(), h.showsText("0.4.24"));
            assertTrue(h.showsText("Faster guide"));
            assertTrue(h.showsText("2.0 MB"));
            h.press("DPAD_CENTER");
            // The box first asks to allow installs from this app; back from there, it downloads.
            Intent allow = shadowOf(h.activity).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
            shadowOf(h.activity.getPackageManager()).setCanRequestPackageInstalls(true);
            h.controller.pause().resume();
            // A file whose SHA-256 differs from the offer's is refused.
            assertTrue(h.waitFor(() -> card(h).startsWith(h.string(R.string.update_failed, "file check failed")), 5000));
            assertFalse(new File(h.activity.getCacheDir(), "update.apk").exists());
            // The right package goes into an installer session; its result comes back through
            // the install-result receiver.
            h.press("BACK");
            checkIn(h, base, latest(26, base + "/u24.apk", sha256(APK_24)));
            h.press("DPAD_CENTER");
            PackageInstaller installer = h.activity.getPackageManager().getPackageInstaller();
            assertTrue(h.waitFor(() -> !installer.getAllSessions().isEmpty(), 5000));
            assertEquals("com.prisalia.iptv", installer.getAllSessions().get(0).getAppPackageName());
            // Robolectric's session commits at once and sends its result without a status,
            // which the receiver reads as a failure; the result came back when the receiver has
            // let go and the installing state ended.
            assertTrue(h.waitFor(() -> !h.activity.updateInstalling, 3000));
            assertTrue(card(h).startsWith(h.string(R.string.update_failed, "status")));
            for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(h.activity.getApplication()).getRegisteredReceivers()) {
                assertFalse(w.broadcastReceiver instanceof unnamed.InstallResultReceiver);
            }
        } finally {
            h.stop();
        }
    }

    @Test
    public void offerNeedsHttpsFullHashAndNewerVersion() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        try {
            String base = startServer();
            String sha = sha256(APK_24);
            assertNull(((CheckResultOk) checkIn(h, base, latest(24, "http://127.0.0.1:1/u24.apk", sha))).latest);
            assertNull(((CheckResultOk) checkIn(h, base, latest(24, base + "/u24.apk", sha.substring(2)))).latest);
            assertNull(((CheckResultOk) checkIn(h, base, latest(0, base + "/u24.apk", sha))).latest);
            assertFalse(Harness.shown(h.activity.updateCard()));
            // Upper-case hex is accepted; version 23 is this one: no card.
            assertEquals(sha, ((CheckResultOk) checkIn(h, base, latest(23, base + "/u24.apk", sha.toUpperCase()))).latest.sha256);
            assertFalse(Harness.shown(h.activity.updateCard()));
            // "Update now" in Settings > system: the offer its check-in brings shows over Settings.
            h.press("MENU");
            h.choose("DPAD_DOWN", h.string(R.string.settings_system));
            h.choose("DPAD_DOWN", "\u2B07");
            checkIn(h, base, latest(24, base + "/u24.apk", sha));
            assertTrue(Harness.shown(h.activity.updateCard()));
        } finally {
            h.stop();
        }
    }
}
