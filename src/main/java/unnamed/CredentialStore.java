/*
 * Persists server playlists and programme reminders in SharedPreferences, and the constructor
 * chosen decides the file: the Context constructor opens "credentials" and the MainActivity
 * constructor opens "reminders". Both files use the key "list" for different payloads. Server
 * lists are JSON encrypted with an AES-GCM key held in the Android keystore, stored as base64 IV
 * and ciphertext joined by a colon. An older single-server "blob" entry is read only when no
 * "list" exists, and it is removed on every save. The "active" key holds the selected playlist id,
 * or "-" to combine several servers. Reminders are stored as plain JSON and filtered against a
 * clock that may be derived from TypefaceLoader's sync values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.util.Log;

import com.prisalia.iptv.MainActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.EmptyList;

public final class CredentialStore {
    public final SharedPreferences prefs;

    public CredentialStore(MainActivity main) {
        this.prefs = main.getSharedPreferences("reminders", 0);
    }

    public CredentialStore(Context context) {
        this.prefs = context.getSharedPreferences("credentials", 0);
    }

    /**
     * Returns the key stored under alias "provider_credentials" if present. Otherwise it generates
     * a 256-bit AES key for GCM without padding under that alias, so encrypt and decrypt always
     * share one key.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        KeyStore.SecretKeyEntry secKeyEntry = null;
        // An AndroidKeyStore instance must be loaded before getEntry can read from it.
        ks.load(null);
        KeyStore.Entry entry = ks.getEntry("provider_credentials", null);
        // A missing entry (null) or an entry that is not a secret key fails this check, and the
        // code falls through to generating a new key.
        if (entry instanceof KeyStore.SecretKeyEntry) {
            secKeyEntry = (KeyStore.SecretKeyEntry) entry;
        }
        if (secKeyEntry != null) {
            SecretKey secretKey = secKeyEntry.getSecretKey();
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose 3 combines the encrypt (1) and decrypt (2) purpose flags.
        keyGenerator.init(new KeyGenParameterSpec.Builder("provider_credentials", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
        SecretKey secretKey2 = keyGenerator.generateKey();
        return secretKey2;
    }

    // Expects "base64(iv):base64(ciphertext)"; returns null when the value cannot be decrypted
    public static String decrypt(String encrypted) {
        try {
            // Base64 flag 2 is NO_WRAP, which matches encrypt. Segments after the second are
            // ignored. Input with fewer than two segments throws on get(1), which the catch turns
            // into null.
            Iterable segments = StringUtils.split(encrypted, new String[]{":"});
            ArrayList decoded = new ArrayList<>(CollectionUtils.sizeOrDefault(segments));
            for (String segment : (Iterable<String>) segments) {
                decoded.add(Base64.decode(segment, 2));
            }
            List parts = decoded;
            byte[] iv = (byte[]) parts.get(0);
            byte[] bytes = (byte[]) parts.get(1);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is decrypt mode. The IV comes from the stored prefix and the tag length is
            // 128 bits.
            cipher.init(2, getOrCreateKey(), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(bytes), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Only the exception's class name is logged, never its message or the stored value.
            Log.w("IPTV", "Saved credentials unreadable: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public void saveServers(List<Playlist> servers) {
        try {
            if (servers.isEmpty()) {
                // An empty list clears the server list, the selection and the legacy blob, so a
                // later loadServers returns an empty list. commit writes synchronously.
                this.prefs.edit().remove("list").remove("active").remove("blob").commit();
                return;
            }

            JSONArray arr = new JSONArray();
            for (Playlist s : servers) {
                JSONObject os = new JSONObject();
                Credentials credentials = s.credentials;
                // Passwords sit in plain JSON here, but the whole array is encrypted as one string
                // before it is stored.
                arr.put(os.put("id", s.playlistId).put("name", s.playlistName)
                        .put("server", credentials.server)
                        .put("username", credentials.username)
                        .put("password", credentials.password));
            }

            // The previous selection is kept only if its id still names a server in the new list.
            String previousActive = this.prefs.getString("active", null);
            String activeId = null;
            if (previousActive != null) {
                for (Playlist s : servers) {
                    if (s.playlistId.equals(previousActive)) {
                        activeId = previousActive;
                        break;
                    }
                }
            }

            // "-" selects all servers at once
            if (activeId == null) {
                // If no selection survives, one server becomes active by its id. Otherwise "-" is
                // used; for example, removing the active server while three remain selects "-".
                if (servers.size() == 1) {
                    activeId = ((Playlist) ListUtils.single(servers)).playlistId;
                } else {
                    activeId = "-";
                }
            }

            // Removing "blob" here stops the legacy single-server entry from being read once a
            // list exists.
            prefs.edit()
                    .putString("list", encrypt(arr.toString()))
                    .putString("active", activeId)
                    .remove("blob")
                    .commit();
        } catch (Throwable t) {
            // Checked JSON and crypto exceptions propagate unwrapped through rethrow.
            throw rethrow(t);
        }
    }

    public Playlist getActiveServer() {
        List<Playlist> servers = loadServers();
        String activeId = this.prefs.getString("active", null);
        // Null is returned only for "-" with two or more servers. "-" with exactly one server
        // finds no matching id and falls through to that first server.
        if (Intrinsics.areEqual(activeId, "-") && servers.size() > 1) {
            return null;
        }
        Playlist target = null;
        for (Playlist s : servers) {
            if (s.playlistId.equals(activeId)) {
                target = s;
                break;
            }
        }
        if (target == null) {
            // No servers at all gives null (getActiveCredentials then has no line).
            return (Playlist) ListUtils.firstOrNull(servers);
        }
        return target;
    }

    public List<Playlist> loadServers() {
        try {
            String listJson = this.prefs.getString("list", null);
            // "list" takes precedence over "blob", so the legacy entry matters only before the
            // first save.
            if (listJson != null) {
                String decrypted = decrypt(listJson);
                // When decrypt returns null, the list is treated as empty instead of failing.
                if (decrypted == null) return EmptyList.INSTANCE;

                JSONArray arr = new JSONArray(decrypted);
                IntRange intSpan = AppUtils.until(0, arr.length());
                List<Playlist> servers = new ArrayList<>(CollectionUtils.sizeOrDefault(intSpan));
                IntRangeIterator iterator = (IntRangeIterator) intSpan.iterator();
                while (iterator.hasRemaining) {
                    int i = iterator.nextInt();
                    JSONObject o = arr.getJSONObject(i);
                    // getString throws when id, server, username or password is missing, and that
                    // aborts the whole load through rethrow. A missing name becomes "" through
                    // optString.
                    servers.add(new Playlist(
                            Objects.requireNonNull(o.getString("id")),
                            Objects.requireNonNull(o.optString("name")),
                            new Credentials(
                                    Objects.requireNonNull(o.getString("server")),
                                    Objects.requireNonNull(o.getString("username")),
                                    Objects.requireNonNull(o.getString("password")))
                    ));
                }
                return servers;
            }

            String blob = this.prefs.getString("blob", null);
            if (blob != null) {
                String decrypted = decrypt(blob);
                if (decrypted == null) return EmptyList.INSTANCE;
                JSONObject o = new JSONObject(decrypted);
                // The legacy blob becomes a single playlist with id "local" and an empty name.
                return Intrinsics.listOf(
                        new Playlist("local", "", new Credentials(
                                Objects.requireNonNull(o.getString("server")),
                                Objects.requireNonNull(o.getString("username")),
                                Objects.requireNonNull(o.getString("password")))));
            }

            return EmptyList.INSTANCE;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Uses the same test as the null branch of getActiveServer, and it decrypts the stored list on
     * each call.
     */
    public boolean isCombinedMode() {
        String activeId = this.prefs.getString("active", null);
        return Intrinsics.areEqual(activeId, "-") && loadServers().size() > 1;
    }

    public Credentials getActiveCredentials() {
        Playlist active = getActiveServer();
        return active != null ? active.credentials : null;
    }

    /**
     * Mode 1 is encrypt mode. No IV is passed, so the cipher supplies one, and it is read back
     * after doFinal. The output format matches what decrypt splits.
     */
    private String encrypt(String plaintext) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(1, getOrCreateKey());
        Charset charset = java.nio.charset.StandardCharsets.UTF_8;
        byte[] bytes = plaintext.getBytes(charset);

        byte[] encrypted = cipher.doFinal(bytes);
        byte[] iv = cipher.getIV();
        String encodeToString = Base64.encodeToString(iv, 2);
        return encodeToString + ":" + Base64.encodeToString(encrypted, 2);
    }

    public static List<Reminder> remindersNow(CredentialStore s) {
        long w = TypefaceLoader.lastUpdateMillis;
        // When lastUpdateMillis is set, the time is that value plus the elapsed time since
        // lastSyncMillis. For example, 1,000,000 synced at elapsed 5,000 and read at elapsed 8,000
        // gives 1,003,000. Otherwise the device clock is used.
        long nowMs = w > 0 ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + w : System.currentTimeMillis();
        return s.getReminders(nowMs);
    }

    public List<Reminder> getReminders(long nowMs) {
        try {
            JSONArray closeArr;
            try {
                // A missing or unparseable list is treated as empty rather than failing.
                String remindersJson = this.prefs.getString("list", "[]");
                closeArr = new JSONArray(remindersJson);
            } catch (Exception e) {
                closeArr = new JSONArray();
            }

            IntRange intSpan = AppUtils.until(0, closeArr.length());
            List<JSONObject> list = new ArrayList<>(CollectionUtils.sizeOrDefault(intSpan));
            IntRangeIterator iterator = (IntRangeIterator) intSpan.iterator();
            while (iterator.hasRemaining) {
                list.add(closeArr.getJSONObject(iterator.nextInt()));
            }

            List<Reminder> reminders = new ArrayList<>(CollectionUtils.sizeOrDefault(list));
            for (JSONObject o : list) {
                // getLong throws when "s" or "t" is missing, and that fails the whole read. A
                // missing title or channel becomes "".
                long streamId = o.getLong("s");
                long startTime = o.getLong("t");
                reminders.add(new Reminder(
                        o.optString("title"), o.optString("ch"),
                        streamId, startTime));
            }

            // keep reminders that started less than three hours ago
            List<Reminder> recent = new ArrayList<>();
            for (Reminder r : reminders) {
                // 10800000 ms is three hours. With nowMs 20,000,000 the cutoff is 9,200,000, and a
                // reminder starting exactly at the cutoff is dropped.
                if (r.startTime > nowMs - 10800000L) {
                    recent.add(r);
                }
            }
            return ListUtils.sortedWith(new FileAgeComparator(10), recent);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public void saveReminders(ArrayList<Reminder> reminders) {
        try {
            JSONArray closeArr = new JSONArray();
            int size = reminders.size();
            int i = 0;
            while (i < size) {
                Reminder r = reminders.get(i);
                i++;
                closeArr.put(new JSONObject()
                        .put("s", r.streamId).put("t", r.startTime)
                        .put("title", r.title).put("ch", r.channelName));
            }
            // Replaces the whole stored list. apply writes asynchronously, unlike the commit used
            // for servers.
            this.prefs.edit().putString("list", closeArr.toString()).apply();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reminders are identified by the pair of stream id and start time, and the title is ignored.
     * Because the list is read through the three-hour filter, saving it also drops expired
     * reminders.
     */
    public void removeReminder(Reminder reminder) {
        List<Reminder> reminders = remindersNow(this);
        ArrayList<Reminder> kept = new ArrayList<>();
        for (Reminder it : reminders) {
            if (it.streamId == reminder.streamId && it.startTime == reminder.startTime) {
                continue;
            }
            kept.add(it);
        }
        saveReminders(kept);
    }

    public boolean hasReminder(long streamId, long startTimeMs) {
        // Only reminders that pass the three-hour filter are checked, so an older reminder reports
        // false even if it is still stored.
        List<Reminder> reminders = remindersNow(this);
        if (reminders.isEmpty()) {
            return false;
        }
        for (Reminder it : reminders) {
            if (it.streamId == streamId && it.startTime == startTimeMs) {
                return true;
            }
        }
        return false;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
