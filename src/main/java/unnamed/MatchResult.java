/*
 * Keeps a list of timed channel slots in shared preferences and turns each slot into an alarm that
 * reopens the main activity. It also holds helpers that work on quite different objects stored in
 * the same two untyped fields, context and prefs. Slots are written by save as a compact JSON
 * array and read back by loadSlots, which keeps only slots that findInterval can still place in
 * time and sorts them. saveSlot and removeSlot rewrite the whole list and then schedule or cancel
 * the alarm, whose PendingIntent is keyed by slot id. The slot code uses the server clock once
 * checkLicence has seen a plausible Date header, carried forward with elapsedRealtime, and the
 * device clock otherwise. The constructor used decides what context and prefs hold: a position
 * array and record list, view-info maps, or an orientation helper and matcher. So it also decides
 * which members can run without a ClassCastException.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.EmptyList;
import androidx.collection.SimpleArrayMap;

// Timed Channel Slots.
public class MatchResult {

    private static final String PREFS = "channel_slots";
    /**
     * Goes up by one after every save, so readers can compare it with an earlier value to see that
     * the stored list changed.
     */
    public static volatile int version = 0;
    public Object context;
    public Object prefs;

    /**
     * Replaces the whole stored list with the given slots; nothing is merged with what was stored
     * before. Keys are one or two letters: p is the playlist, s the stream, ch the channel name, t
     * the title, a and b the start and end, w the weekly flag. loadSlots reads the same keys.
     * apply() queues the preference write without waiting for disk, and version is bumped right
     * after.
     */
    public void save(ArrayList slots) {
        try {
            JSONArray array = new JSONArray();
            int size = slots.size();

            for (int i = 0; i < size; ++i) {
                ChannelSlot slot = (ChannelSlot) slots.get(i);

                array.put((new JSONObject())
                        .put("id", slot.id)
                        .put("p", slot.playlistId)
                        .put("s", slot.streamId)
                        .put("ch", slot.channelName)
                        .put("t", slot.title)
                        .put("a", slot.start)
                        .put("b", slot.end)
                        .put("w", slot.weekly)
                );
            }

            ((SharedPreferences) this.prefs).edit().putString("list", array.toString()).apply();
            version = version + 1;
        } catch (Throwable t) {
            // JSONObject.put declares a checked JSONException; sneakyThrow rethrows it unchanged
            // without a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the slot's window at or after now, as a pair whose first and second are start and
     * end millis. A slot that findInterval cannot place gives an empty list, and a one-off slot
     * gives exactly one window. A weekly slot gives nine windows: each later one is looked up from
     * the end of the one before.
     */
    public static List windowsFor(ChannelSlot slot, long now) {
        MenuItem current = slot.findInterval(now);
        if (current == null) {
            return EmptyList.INSTANCE;
        } else {
            if (!slot.weekly) {
                return Intrinsics.singletonList(current);
            } else {
                ArrayList windows = new ArrayList(Arrays.asList(current));

                // the current window plus the following eight weekly repeats
                for (int i = 0; i < 8; ++i) {
                    // Looks up from the previous window's end, so each step moves to the next
                    // repeat instead of finding the same window again.
                    long lastEnd = ((Number) ((MenuItem) ListUtils.last(windows)).second).longValue();
                    MenuItem next = slot.findInterval(lastEnd);
                    next.getClass();

                    windows.add(next);
                }

                return windows;
            }
        }
    }

    /**
     * Returns the first other stored slot with a window overlapping any of this slot's windows, or
     * null if there is none. Slots with the same id are skipped, so editing a slot never clashes
     * with its own stored copy.
     */
    public static ChannelSlot findConflict(MatchResult store, ChannelSlot slot) {
        long now;
        long serverMillis = TypefaceLoader.lastUpdateMillis;
        if (serverMillis > 0L) {
            // Server time advanced by the time elapsed since the sync. Example: server date
            // 1,000,000 stored when elapsedRealtime was 5,000; at elapsedRealtime 65,000, now is
            // 1,060,000.
            now = SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + serverMillis;
        } else {
            now = System.currentTimeMillis();
        }

        List ownWindows = windowsFor(slot, now);
        Iterator slotIterator = store.loadSlots(now).iterator();

        while (slotIterator.hasNext()) {
            ChannelSlot other = (ChannelSlot) slotIterator.next();
            if (other.id != slot.id) {
                List otherWindows = windowsFor(other, now);
                if (otherWindows.isEmpty()) {
                    continue;
                }

                for (Object otherObject : otherWindows) {
                    MenuItem otherWindow = (MenuItem) otherObject;
                    long otherStart = ((Number) otherWindow.first).longValue();
                    long otherEnd = ((Number) otherWindow.second).longValue();
                    if (ownWindows.isEmpty()) {
                        continue;
                    }

                    for (Object ownObject : ownWindows) {
                        MenuItem ownWindow = (MenuItem) ownObject;
                        long ownStart = ((Number) ownWindow.first).longValue();
                        // Half-open overlap test. Own 10..20 against other 20..30 gives 20 < 20,
                        // which is false, so windows that only touch do not conflict. Own 10..21
                        // would conflict.
                        if (otherStart < ((Number) ownWindow.second).longValue() && ownStart < otherEnd) {
                            return other;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Parses the stored array and returns only slots for which findInterval(now) gives a window,
     * sorted by TimestampComparator(now). Because past slots drop out here, callers that rebuild
     * the list from this result and save it also remove expired slots from storage.
     */
    public List loadSlots(long now) {
        try {
            JSONArray array;
            try {
                array = new JSONArray(((SharedPreferences) this.prefs).getString("list", "[]"));
            } catch (Exception e) {
                // Unparsable stored text is treated as an empty list, so one bad write does not
                // block later reads.
                array = new JSONArray();
            }

            IntProgression indices = AppUtils.until(0, array.length());
            ArrayList objects = new ArrayList(CollectionUtils.sizeOrDefault(indices));

            IntRangeIterator indexIterator = (IntRangeIterator) indices.iterator();

            while (indexIterator.hasRemaining) {
                objects.add(array.getJSONObject(indexIterator.nextInt()));
            }

            ArrayList slots = new ArrayList(CollectionUtils.sizeOrDefault(objects));

            Iterator objectIterator = objects.iterator();

            while (objectIterator.hasNext()) {
                JSONObject object = (JSONObject) objectIterator.next();
                // The id, stream and times use get*, so an entry missing one of them throws
                // JSONException, and sneakyThrow passes that on to the caller. The strings default
                // to empty and the weekly flag to false when absent.
                ChannelSlot slot = new ChannelSlot(object.getInt("id"), Objects.requireNonNull(object.optString("p")), object.getLong("s"), Objects.requireNonNull(object.optString("ch")), Objects.requireNonNull(object.optString("t")), object.getLong("a"), object.getLong("b"), object.optBoolean("w")
                );
                slots.add(slot);
            }

            ArrayList active = new ArrayList();
            Iterator slotIterator = slots.iterator();

            while (slotIterator.hasNext()) {
                ChannelSlot slot = (ChannelSlot) slotIterator.next();
                MenuItem window = slot.findInterval(now);
                if (window != null) {
                    active.add(slot);
                }
            }

            return ListUtils.sortedWith(new TimestampComparator(now), active);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Arms one alarm for the slot's next start. If the current window has not begun, the delay is
     * start - now. If it has begun and the slot is weekly, the alarm targets the window after the
     * running one. A one-off slot that is already running gets no alarm, and neither does a slot
     * with no window.
     */
    public void scheduleNext(ChannelSlot slot) {
        long now;
        long serverMillis = TypefaceLoader.lastUpdateMillis;
        if (serverMillis > 0L) {
            now = SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + serverMillis;
        } else {
            now = System.currentTimeMillis();
        }

        MenuItem current = slot.findInterval(now);

        if (current != null) {
            long start = ((Number) current.first).longValue();
            if (start > now) {
                // Example: start 1,060,000 and now 1,000,000 give an alarm 60,000 ms from now.
                this.setAlarm(slot.id, start - now);
                return;
            }

            if (slot.weekly) {
                MenuItem running = slot.findInterval(now);
                running.getClass();

                MenuItem next = slot.findInterval(((Number) running.second).longValue());

                if (next != null) {
                    this.setAlarm(slot.id, ((Number) next.first).longValue() - now);
                }
            }
        }
    }

    /**
     * Only slots still active at the current time are rescheduled. Expired ones are not loaded, so
     * they get no alarm.
     */
    public void rescheduleAll() {
        Iterator iterator = slotsNow(this).iterator();

        while (iterator.hasNext()) {
            scheduleNext((ChannelSlot) iterator.next());
        }
    }

    public void setAlarm(int slotId, long delay) {
        // The trigger is on the elapsedRealtime clock, so a later change to the wall clock does
        // not move it. A negative delay, for a start already passed, fires at once.
        long triggerAt = SystemClock.elapsedRealtime() + (delay < 0L ? 0L : delay);
        Object service = ((Context) context).getSystemService("alarm");

        AlarmManager manager = (AlarmManager) service;
        // From API 31 on, exact alarms need a permission the user can withhold. Without it, an
        // inexact idle-allowed alarm is set, so the slot still fires, only later.
        if (Build.VERSION.SDK_INT >= 31 && !manager.canScheduleExactAlarms()) {
            manager.setAndAllowWhileIdle(2, triggerAt, this.buildPendingIntent(slotId));
            Log.w("IPTV", "SLOT #" + slotId + ": exact alarms not allowed on this device, using an inexact one");
            return;
        }

        manager.setExactAndAllowWhileIdle(2, triggerAt, this.buildPendingIntent(slotId));
    }

    /**
     * Intent equality ignores extras, so the request code 50000 + slotId is what keeps each slot's
     * PendingIntent separate. It also lets removeSlot rebuild an equal one to cancel.
     * FLAG_UPDATE_CURRENT replaces the slot extra on an existing intent.
     */
    public PendingIntent buildPendingIntent(int slotId) {
        Context appContext = (Context) context;
        Intent intent = (new Intent(appContext, MainActivity.class)).putExtra("slot", slotId).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        return PendingIntent.getActivity(appContext, 50000 + slotId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * True when some slot for this stream has a window holding now, start inclusive and end
     * exclusive. A window that has not started yet does not count.
     */
    public static boolean isRunning(List slots, long streamId, long now) {
        if (!slots.isEmpty()) {
            for (Object object : slots) {
                ChannelSlot slot = (ChannelSlot) object;
                if (slot.streamId == streamId) {
                    MenuItem window = slot.findInterval(now);
                    if (window != null) {
                        long start = ((Number) window.first).longValue();
                        long end = ((Number) window.second).longValue();
                        if (start <= now && now < end) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the comma-separated URL list with whitespace and trailing slashes trimmed and empty
     * entries dropped. Example: " a/ , ,b" becomes [a, b], in the original order.
     */
    public ArrayList getBaseUrls() {
        // -Diptv.panel.urls points the panel at another machine (a stand-in on this one); unset keeps the vendor's.
        Iterable parts = StringUtils.split(System.getProperty("iptv.panel.urls", "https://portal.example,https://panel.portal.example"), new char[]{','});
        ArrayList trimmed = new ArrayList(CollectionUtils.sizeOrDefault(parts));

        for (String part : (Iterable<String>) parts) {
            trimmed.add(StringUtils.trimEndChar(StringUtils.trim(part).toString(), '/'));
        }

        ArrayList urls = new ArrayList();
        Iterator iterator = trimmed.iterator();

        while (iterator.hasNext()) {
            Object url = iterator.next();
            if (((String) url).length() > 0) {
                urls.add(url);
            }
        }

        return urls;
    }

    /**
     * Opens a JSON POST to a panel URL (10 s to connect, 15 s to read) and sends the body, closed
     * before the answer is read. The caller reads the answer and disconnects.
     */
    public static HttpURLConnection postJson(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            return connection;
        } catch (IOException | RuntimeException e) {
            // Disconnects when setup or the body write fails, because the caller never receives
            // the connection in that case.
            connection.disconnect();
            throw e;
        }
    }

    /**
     * Posts the body, records server time from the reply's Date header, and reads the body from
     * the success or error stream. A 403 reply returns DefaultAppUtils.INSTANCE without parsing
     * anything. Any other status but 200 becomes an IOException. For 200, it stores the unlock
     * hash and licence when they changed, and returns a CheckResultOk with the claim flag,
     * check-in interval, an optional playlist change and update info. The connection is
     * disconnected on every path.
     */
    public AppUtils checkLicence(String url, String body) throws IOException {
        HttpURLConnection connection = postJson(url, body);

        try {
            try {
                Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                int responseCode = connection.getResponseCode();
                long serverDate = connection.getDate();
                // only trust plausible server dates to correct the box clock
                if (serverDate >= 1767225600000L) {
                    TypefaceLoader.lastUpdateMillis = serverDate;
                    TypefaceLoader.lastSyncMillis = SystemClock.elapsedRealtime();
                    long drift = System.currentTimeMillis() - serverDate;
                    // Warns at most once per process, when the box clock differs from the server
                    // by more than 300,000 ms (five minutes). The minutes in the message are
                    // truncated: a drift of 450,000 ms logs 7.
                    if (Math.abs(drift) > 300000L && !TypefaceLoader.clockWarned) {
                        TypefaceLoader.clockWarned = true;
                        Log.w("IPTV", "CLOCK box clock is off by " + drift / 60000L + " min; using server time for the guide");
                    }
                }

                InputStream inputStream;
                if (200 <= responseCode && responseCode < 300) {
                    inputStream = connection.getInputStream();
                } else {
                    // Error statuses carry their body on the error stream; getInputStream would
                    // throw for them instead.
                    inputStream = connection.getErrorStream();
                }

                String text;
                if (inputStream == null) {
                    text = null;
                } else {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192);
                    try {
                        text = TypefaceLoader.readAllText(reader);
                    } catch (Throwable t) {
                        Intrinsics.closeFinally(reader, t);
                        throw t;
                    }
                    Intrinsics.closeFinally(reader, null);
                }

                if (text == null) {
                    text = "";
                }

                if (responseCode == 403) {
                    return DefaultAppUtils.INSTANCE;
                }
                // Only exactly 200 goes on to parsing; other 2xx codes such as 204 are thrown as
                // failures.
                if (responseCode != 200) {
                    throw new IOException("HTTP " + responseCode);
                }

                JSONObject reply = new JSONObject(text);
                boolean claimed = reply.optBoolean("claimed", false);
                String unlockHash = reply.optString("unlockHash");
                Pattern hashPattern = Pattern.compile("[0-9a-f]{64}");
                // Only exactly 64 lowercase hex characters are kept; anything else, including a
                // missing key, means no hash is stored.
                if (!hashPattern.matcher(unlockHash).matches()) {
                    unlockHash = null;
                }

                if (unlockHash != null) {
                    String storedHash = ((StateStore) this.context).prefs.getString("support_hash", "");
                    // Writes only on change, so a repeated check-in does not cause a preference
                    // write.
                    if (!unlockHash.equals(storedHash == null ? "" : storedHash)) {
                        ((StateStore) this.context).prefs.edit().putString("support_hash", unlockHash).apply();
                    }
                }

                Licence licence = AppUtils.parseLicence(reply);
                if (licence != null) {
                    String licenceJson = licence.toJson();
                    String storedLicence = ((StateStore) this.context).prefs.getString("licence", "");
                    storedLicence.getClass();
                    if (!licenceJson.equals(storedLicence)) {
                        ((StateStore) this.context).prefs.edit().putString("licence", licenceJson).apply();
                    }
                }

                // The check-in interval defaults to 300 seconds and goes through AppUtils.clamp
                // with the bounds 30 and 3600.
                int checkinSeconds = AppUtils.clamp(reply.optInt("checkinSeconds", 300), 30, 3600);
                PlaylistChange change = null;
                // A playlists array wins over a provider object. If neither key is present, change
                // stays null and the result carries no playlist change. configVersion is required
                // in both branches; when it is missing, getInt throws and the reply is reported as
                // a bad reply.
                if (reply.has("playlists")) {
                    JSONArray playlists = reply.getJSONArray("playlists");
                    int configVersion = reply.getInt("configVersion");

                    IntProgression indices = AppUtils.until(0, playlists.length());
                    ArrayList parsed = new ArrayList(CollectionUtils.sizeOrDefault(indices));

                    IntRangeIterator indexIterator = (IntRangeIterator) indices.iterator();

                    while (indexIterator.hasRemaining) {
                        JSONObject entry = playlists.getJSONObject(indexIterator.nextInt());
                        parsed.add(
                                new Playlist(
                                        Objects.requireNonNull(entry.getString("id")),
                                        Objects.requireNonNull(entry.optString("name")),
                                        new Credentials(
                                                Objects.requireNonNull(entry.getString("server")),
                                                Objects.requireNonNull(entry.getString("username")),
                                                Objects.requireNonNull(entry.getString("password")))
                                )
                        );
                    }

                    change = new PlaylistChange(configVersion, parsed);
                } else if (reply.has("provider")) {
                    int configVersion = reply.getInt("configVersion");
                    Playlist playlist = null;
                    JSONObject provider = reply.optJSONObject("provider");
                    if (provider != null) {
                        // A single provider becomes one playlist with id p1 and an empty name. If
                        // provider is present but not an object, the change carries an empty list.
                        playlist = new Playlist("p1", "", new Credentials(
                                Objects.requireNonNull(provider.getString("server")),
                                Objects.requireNonNull(provider.getString("username")),
                                Objects.requireNonNull(provider.getString("password")))
                        );
                    }

                    List parsed = playlist != null ? Intrinsics.singletonList(playlist) : EmptyList.INSTANCE;

                    change = new PlaylistChange(configVersion, parsed);
                }

                return new CheckResultOk(claimed, checkinSeconds, change, TypefaceLoader.parseUpdateInfo(reply.optJSONObject("latest")));
            } catch (JSONException e) {
                // JSON errors become IOException, so callers handle every failure as one kind of
                // error.
                throw new IOException("bad reply: " + e.getMessage());
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Counts rows by walking items across spanCount columns and counting a row each time the
     * column reaches spanCount. Example: 5 items with span 2 complete rows at items 2 and 4 and
     * return 2. With span 1, every item completes a row, so it returns itemCount.
     */
    public static int countRows(int itemCount, int spanCount) {
        int column = 0;
        int rows = 0;

        for (int i = 0; i < itemCount; ++i) {
            if (++column == spanCount) {
                rows++;
                column = 0;
            } else if (column > spanCount) {
                rows++;
                column = 1;
            }
        }

        return column + 1 > spanCount ? rows + 1 : rows;
    }

    public void clearSlots() {
        ((SparseIntArray) this.context).clear();
    }

    /**
     * Treats context as an int array indexed by position and prefs as a list of position records,
     * both kept in step with an insert. Example: start 1, count 2 on [a,b,c,...] gives
     * [a,-1,-1,b,c,...]. The last count values fall off the end. Records at or after start move up
     * by count. Nothing changes when no array exists or start is past its end.
     */
    public void onItemsInserted(int start, int count) {
        int[] data = (int[]) this.context;
        if (data != null && start < data.length) {
            int end = start + count;
            // Grows the array first, so that start + count is a valid index before the shift.
            this.ensureCapacity(end);
            int[] grown = (int[]) this.context;
            System.arraycopy(grown, start, grown, end, grown.length - start - count);
            Arrays.fill((int[]) this.context, start, end, -1);
            List records = (ArrayList) this.prefs;
            if (records != null) {
                for (int i = records.size() - 1; i >= 0; --i) {
                    PositionRecord record = (PositionRecord) ((ArrayList) this.prefs).get(i);
                    int position = record.position;
                    if (position >= start) {
                        record.position = position + count;
                    }
                }
            }
        }
    }

    /**
     * Resets every position to -1 but keeps the array, and drops the record list completely.
     */
    public void clear2() {
        int[] data = (int[]) this.context;
        if (data != null) {
            Arrays.fill(data, -1);
        }

        this.prefs = null;
    }

    /**
     * The opposite of onItemsInserted. Values after the removed range shift down, and the freed
     * tail is refilled with -1. Records inside the range are deleted, and later ones move down.
     * Example: start 2, count 3 deletes records at 2, 3 and 4, and moves 7 to 4.
     */
    public void onItemsRemoved(int start, int count) {
        int[] data = (int[]) this.context;
        if (data != null && start < data.length) {
            int end = start + count;
            this.ensureCapacity(end);
            int[] grown = (int[]) this.context;
            System.arraycopy(grown, end, grown, start, grown.length - start - count);
            int[] shifted = (int[]) this.context;
            Arrays.fill(shifted, shifted.length - count, shifted.length, -1);
            List records = (ArrayList) this.prefs;
            if (records != null) {
                // Walks backward so that remove(i) does not shift records the loop has not reached
                // yet.
                for (int i = records.size() - 1; i >= 0; --i) {
                    PositionRecord record = (PositionRecord) ((ArrayList) this.prefs).get(i);
                    int position = record.position;
                    if (position >= start) {
                        if (position < end) {
                            ((ArrayList) this.prefs).remove(i);
                        } else {
                            record.position = position - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes position a valid index, with -1 in every new slot. A missing array is created with
     * max(position, 10) + 1 entries, so position 3 gives 11. A short array doubles until it is
     * longer than position: 11 with position 30 grows to 22 and then 44.
     */
    public void ensureCapacity(int position) {
        int[] data = (int[]) this.context;
        if (data == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.context = created;
            Arrays.fill(created, -1);
            return;
        }

        if (position >= data.length) {
            int length = data.length;
            while (length <= position) {
                length *= 2;
            }

            int[] grown = new int[length];
            this.context = grown;
            System.arraycopy(data, 0, grown, 0, data.length);
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }

    /**
     * Takes the pre (4, head) or post (8, tail) info for a holder and clears that bit. The record
     * leaves the map and goes back to the pool once neither bit is set. Returns null if the holder
     * has no record or the bit is not set, and in that case no exception is thrown for a bad flag.
     */
    public RecyclerView.ItemAnimator.ItemHolderInfo popViewInfo(RecyclerView.ViewHolder holder, int flag) {
        SimpleArrayMap records = (SimpleArrayMap) context;
        int index = records.indexOfKey(holder);
        if (index >= 0) {
            ReusableNode record = (ReusableNode) records.valueAt(index);
            if (record != null) {
                int flags = record.flags;
                if ((flags & flag) != 0) {
                    int remaining = flags & ~flag;
                    record.flags = remaining;
                    RecyclerView.ItemAnimator.ItemHolderInfo info;
                    if (flag == 4) {
                        info = record.head;
                    } else {
                        if (flag != 8) {
                            throw new IllegalArgumentException("Must provide flag PRE or POST");
                        }

                        info = record.tail;
                    }

                    // Mask 12 covers both the pre and post bits. Other bits, such as the one
                    // clearRemovedFlag clears, do not keep the record alive.
                    if ((remaining & 12) == 0) {
                        records.removeAt(index);
                        record.flags = 0;
                        record.head = null;
                        record.tail = null;
                        ReusableNode.POOL.release(record);
                    }

                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Rewrites the stored list without this id and then cancels its alarm. The intent equals the
     * one setAlarm used, because both come from buildPendingIntent with the same request code. An
     * unknown id still rewrites the list, which drops expired slots.
     */
    public void removeSlot(int slotId) {
        ArrayList remaining = new ArrayList();
        Iterator iterator = slotsNow(this).iterator();

        while (iterator.hasNext()) {
            Object slot = iterator.next();
            if (((ChannelSlot) slot).id != slotId) {
                remaining.add(slot);
            }
        }

        this.save(remaining);
        Object service = ((Context) this.context).getSystemService("alarm");
        ((AlarmManager) service).cancel(this.buildPendingIntent(slotId));

        Log.i("IPTV", "SLOT removed #" + slotId);
    }

    public void clearRemovedFlag(RecyclerView.ViewHolder holder) {
        ReusableNode record = (ReusableNode) ((SimpleArrayMap) this.context).get(holder);
        if (record == null) {
            return;
        }

        // Clears only the lowest flag bit and leaves the pre and post bits, so the record stays in
        // the map.
        record.flags &= -2;
    }

    /**
     * Slot-store form: the members that persist and schedule slots cast context to Context and
     * prefs to SharedPreferences.
     */
    public MatchResult(Context appContext) {
        this.context = appContext;
        this.prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Layout form: context is the orientation helper and prefs a reusable matcher that findChild
     * and isViewInRange overwrite on each call.
     */
    public MatchResult(OrientationHelper2 helper) {
        this.context = helper;
        PositionMatcher matcher = new PositionMatcher();
        matcher.flags = 0;
        this.prefs = matcher;
    }

    public MatchResult(Matcher matcher, CharSequence input) {
        this.context = matcher;
    }

    /**
     * Builds the group list the first time and caches it in prefs, so later calls return the same
     * object.
     */
    public List getGroupValues() {
        if (this.prefs == null) {
            this.prefs = new MatcherGroupList(this);
        }
        return (MatcherGroupList) this.prefs;
    }

    /**
     * Scans children from fromIndex toward toIndex, exclusive, in either direction. It returns the
     * first child matching preferredFlags, or otherwise the last matching acceptableFlags seen in
     * scan order, or null. A flags argument of 0 turns that test off.
     */
    public View findChild(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {

        PositionMatcher matcher = (PositionMatcher) this.prefs;
        OrientationHelper2 helper = (OrientationHelper2) this.context;
        int endPadding = helper.getEndPadding();
        int totalSpace = helper.getTotalSpace();
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptable = null;

        for (int i = fromIndex; i != toIndex; i += step) {
            View child;
            switch (helper.axis) {
                case 0:
                    child = helper.helper.getChildAt(i);
                    break;
                default:
                    child = helper.helper.getChildAt(i);
                    break;
            }
            int startEdge = helper.getStartEdge(child);
            int endEdge = helper.getEndEdge(child);
            // The matcher compares the child's edges with the helper's padding and space. It is
            // shared state, so all four fields are set before every match.
            matcher.posX = endPadding;
            matcher.posY = totalSpace;
            matcher.limitX = startEdge;
            matcher.limitY = endEdge;
            if (preferredFlags != 0) {
                matcher.flags = preferredFlags;
                if (matcher.matches()) {
                    return child;
                }
            }

            if (acceptableFlags != 0) {
                matcher.flags = acceptableFlags;
                if (matcher.matches()) {
                    acceptable = child;
                }
            }
        }
        return acceptable;
    }

    /**
     * Replaces any stored slot with the same id, appends the new one at the end, and then arms its
     * alarm. It saves before scheduling, so the alarm belongs to a slot already on disk. The log
     * line keeps the raw start and end millis.
     */
    public void saveSlot(ChannelSlot slot) {
        int slotId = slot.id;

        ArrayList others = new ArrayList();
        Iterator iterator = slotsNow(this).iterator();

        while (iterator.hasNext()) {
            Object other = iterator.next();
            if (((ChannelSlot) other).id != slotId) {
                others.add(other);
            }
        }

        this.save(ListUtils.plus(others, slot));
        this.scheduleNext(slot);
        Log.i("IPTV", "SLOT saved #" + slotId + " " + slot.channelName + " (" + slot.streamId + ") " + slot.start + ".." + slot.end + " weekly=" + slot.weekly);
    }

    public static List slotsNow(MatchResult store) {
        // server-corrected time when a server date has been seen
        long serverMillis = TypefaceLoader.lastUpdateMillis;
        long now = serverMillis > 0L
                ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + serverMillis
                : System.currentTimeMillis();

        return store.loadSlots(now);
    }

    public MatchResult() {
    }

    /**
     * Kind 7 sets up view-info storage: a holder-to-record map in context and a long-keyed holder
     * map in prefs. Every other kind gets two SparseIntArrays. The sizing loop finds the smallest
     * 2^shift - 12 that is at least 80. Shifts 4, 5 and 6 give 4, 20 and 52, and 7 gives 116, so
     * each array gets 116 / 8 = 14 slots.
     */
    public MatchResult(int kind) {
        switch (kind) {
            case 7:
                this.context = new SimpleArrayMap();
                LongObjectMap map = new LongObjectMap();
                map.needsGc = false;
                int shift = 4;

                int capacity;
                while (true) {
                    capacity = 80;
                    if (shift >= 32) {
                        break;
                    }
                    capacity = (1 << shift) - 12;
                    if (80 <= capacity) {
                        break;
                    }
                    shift++;
                }

                int length = capacity / 8;
                map.keys = new long[length];
                map.values = new Object[length];
                map.size = 0;
                this.prefs = map;
                break;
            default:
                this.context = new SparseIntArray();
                this.prefs = new SparseIntArray();
        }
    }

    /**
     * Creates a pooled record for a holder seen for the first time. It then sets the post info and
     * its bit, leaving any pre info as it was.
     */
    public void setPostInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo info) {
        SimpleArrayMap records = (SimpleArrayMap) this.context;
        ReusableNode record = (ReusableNode) records.get(holder);
        if (record == null) {
            record = ReusableNode.obtain();
            records.put(holder, record);
        }

        record.tail = info;
        record.flags = record.flags | 8;
    }

    /**
     * Marks the holder's entry in the long-keyed map as DELETED rather than shifting the arrays.
     * needsGc tells later callers to compact. It then removes the holder's record and returns it
     * to the pool after clearing its fields.
     */
    public void removeViewInfo(RecyclerView.ViewHolder holder) {
        LongObjectMap map = (LongObjectMap) this.prefs;
        if (map.needsGc) {
            map.compact();
        }

        for (int i = map.size - 1; i >= 0; --i) {
            if (map.needsGc) {
                map.compact();
            }

            Object value = map.values[i];
            // Compares by identity and stops at the first match from the end, so only one entry is
            // marked.
            if (holder == value) {
                if (value != LongObjectMap.DELETED) {
                    map.values[i] = LongObjectMap.DELETED;
                    map.needsGc = true;
                }
                break;
            }
        }

        ReusableNode record = (ReusableNode) ((SimpleArrayMap) this.context).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.head = null;
            record.tail = null;
            ReusableNode.POOL.release(record);
        }
    }

    /**
     * Among active slots whose window has already begun, returns the pair (slot, start) with the
     * latest start, or null if none has begun. On equal starts, the strict comparison keeps the
     * one found first in loadSlots' sorted order.
     */
    public MenuItem findCurrent(long now) {
        Iterable slots = this.loadSlots(now);
        // pairs of (slot, start time) for slots that have already started
        ArrayList started = new ArrayList();
        Iterator slotIterator = slots.iterator();

        while (slotIterator.hasNext()) {
            ChannelSlot slot = (ChannelSlot) slotIterator.next();

            MenuItem window = slot.findInterval(now);
            MenuItem entry = null;
            if (window != null) {
                if (((Number) window.first).longValue() > now) {
                    window = null;
                }
                if (window != null) {
                    entry = new MenuItem(slot, window.first);
                }
            }

            if (entry != null) {
                started.add(entry);
            }
        }

        Iterator iterator = started.iterator();
        Object latest = null;
        if (iterator.hasNext()) {
            latest = iterator.next();
            if (iterator.hasNext()) {
                long latestStart = ((Number) ((MenuItem) latest).second).longValue();
                do {
                    Object candidate = iterator.next();
                    long candidateStart = ((Number) ((MenuItem) candidate).second).longValue();
                    if (latestStart < candidateStart) {
                        latest = candidate;
                        latestStart = candidateStart;
                    }
                } while (iterator.hasNext());
            }
        }
        return (MenuItem) latest;
    }

    /**
     * Keeps keys sorted so lookups can binary-search. An existing key has its holder replaced. A
     * DELETED entry at the insertion point is reused without shifting anything. Otherwise the tail
     * moves up by one to make room, after compacting or growing when the arrays are full.
     */
    public void put2(long key, RecyclerView.ViewHolder holder) {
        LongObjectMap map = (LongObjectMap) this.prefs;
        int index = Intrinsics.binarySearch(map.keys, map.size, key);
        if (index >= 0) {
            map.values[index] = holder;
            return;
        }

        // A miss returns the bitwise complement of the insertion point; the complement turns it
        // back into an index.
        index = ~index;
        int size = map.size;
        if (index < size) {
            Object[] values = map.values;
            if (values[index] == LongObjectMap.DELETED) {
                map.keys[index] = key;
                values[index] = holder;
                return;
            }
        }

        if (map.needsGc && size >= map.keys.length) {
            map.compact();
            // Compaction moves entries, so the insertion point is searched for again.
            index = ~Intrinsics.binarySearch(map.keys, map.size, key);
        }

        int currentSize = map.size;
        if (currentSize >= map.keys.length) {
            // grow to the next size of the form 2^n - 12 bytes
            int capacity = (currentSize + 1) * 8;
            for (int shift = 4; shift < 32; ++shift) {
                int candidate = (1 << shift) - 12;
                if (capacity <= candidate) {
                    capacity = candidate;
                    break;
                }
            }
            int length = capacity / 8;
            long[] keyDest = new long[length];
            Object[] valueDest = new Object[length];
            long[] keys = map.keys;
            System.arraycopy(keys, 0, keyDest, 0, keys.length);
            Object[] values = map.values;
            System.arraycopy(values, 0, valueDest, 0, values.length);
            map.keys = keyDest;
            map.values = valueDest;
        }

        int moved = map.size - index;
        if (moved != 0) {
            long[] keys = map.keys;
            int next = index + 1;
            System.arraycopy(keys, index, keys, next, moved);
            Object[] values = map.values;
            System.arraycopy(values, index, values, next, map.size - index);
        }

        map.keys[index] = key;
        map.values[index] = holder;
        map.size += 1;
    }

    /**
     * Uses the same edge set-up as findChild, but with one fixed flag set instead of flags from
     * the caller.
     */
    public boolean isViewInRange(View view) {
        PositionMatcher matcher = (PositionMatcher) this.prefs;
        OrientationHelper2 helper = (OrientationHelper2) this.context;
        int endPadding = helper.getEndPadding();
        int totalSpace = helper.getTotalSpace();
        int startEdge = helper.getStartEdge(view);
        int endEdge = helper.getEndEdge(view);
        matcher.posX = endPadding;
        matcher.posY = totalSpace;
        matcher.limitX = startEdge;
        matcher.limitY = endEdge;
        matcher.flags = 24579;
        return matcher.matches();
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
