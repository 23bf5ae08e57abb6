package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;
import com.prisalia.iptv.RecordService;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ranges.RangesKt;

/**
 * Base of the panel check-in results (CheckResultOk, DefaultAppUtils, CheckInFailed,
 * DefaultAppUtils), and the app-wide statics: precondition checks, int ranges, the app context,
 * user notes, recording start, relaunch, the line-change check and the stored licence.
 */
public abstract class AppUtils {

    /** Application resources, set by MainActivity when it starts. */
    public static Resources res;

    /** Application context, set by MainActivity when it starts; read through appContext(). */
    public static Context context;

    /** True while the app runs; clearing it ends the heartbeat and the hang watchdog. */
    public static volatile boolean running;

    /** The watchdog only relaunches while this is on. */
    public static volatile boolean hangCheckEnabled = true;

    /** elapsedRealtime of the last main-thread heartbeat, read by the hang watchdog. */
    public static volatile long lastTickMs;

    protected AppUtils() {
    }

    // ---- Guava-style preconditions

    public static void checkArgument(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    public static void checkArgument(boolean expression, String message) {
        Preconditions.checkArgument(expression, message);
    }

    public static void checkState(boolean expression) {
        Preconditions.checkState(expression);
    }

    public static void checkState(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }

    public static Object checkNotNull(Object reference, String name) {
        return Preconditions.checkNotNull(reference, name);
    }

    public static int checkElementIndex(int index, int size) {
        return Preconditions.checkElementIndex(index, size);
    }

    public static int checkPositionIndex(int index, int size) {
        return Preconditions.checkPositionIndex(index, size);
    }

    public static void checkRangeIndexes(int start, int end, int size) {
        Preconditions.checkPositionIndexes(start, end, size);
    }

    /** Checks that the first length elements are non-null, as immutable collections require. */
    public static Object[] checkElements(Object[] array, int length) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        return array;
    }

    public static boolean equal(Object a, Object b) {
        return com.google.common.base.Objects.equal(a, b);
    }

    // ---- Guava collection internals the copied collections use (Sets/Maps/Iterables *Impl)

    /** Sum of the element hash codes, as Set.hashCode requires. */
    public static int setHashCode(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    public static boolean setEquals(Set set, Object other) {
        if (set == other) {
            return true;
        }
        if (!(other instanceof Set)) {
            return false;
        }
        Set o = (Set) other;
        try {
            return set.size() == o.size() && set.containsAll(o);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    public static boolean mapEquals(Map map, Object other) {
        if (map == other) {
            return true;
        }
        return other instanceof Map && map.entrySet().equals(((Map) other).entrySet());
    }

    /** "{k1=v1, k2=v2}", as AbstractMap prints. */
    public static String mapToString(Map map) {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Object e : map.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    /** A live view of list with function applied to each element (Guava Lists.transform). */
    public static List transformList(List list, com.google.common.base.Function function) {
        return com.google.common.collect.Lists.transform(list, function);
    }

    /**
     * Removal by index for lists that refuse set(): keeps [0, to), drops [to, from), keeps from,
     * and drops the matching elements after it.
     */
    public static void slowRemoveIf(List list, ObjectPredicate predicate, int to, int from) {
        // From the end backwards, so each remove moves as few elements as possible.
        for (int n = list.size() - 1; n > from; n--) {
            if (predicate.apply(list.get(n))) {
                list.remove(n);
            }
        }
        for (int n = from - 1; n >= to; n--) {
            list.remove(n);
        }
    }

    // ---- Kotlin ranges and results

    /** from until to: the range [from, to), empty when to <= from. */
    public static IntRange until(int from, int to) {
        // The app's IntRange copy is what callers iterate, so kotlin's own range is not returned.
        return to <= Integer.MIN_VALUE ? IntRange.EMPTY : new IntRange(from, to - 1, 1);
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static long clamp(long value, long min, long max) {
        return RangesKt.coerceIn(value, min, max);
    }

    /** Rethrows the exception a Failure holds; any other value passes. */
    public static void throwIfFailure(Object result) {
        if (result instanceof Failure) {
            throw AppUtils.<RuntimeException>sneaky(((Failure) result).exception);
        }
        kotlin.ResultKt.throwOnFailure(result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }

    // ---- App

    public static Context appContext() {
        Context ctx = context;
        if (ctx == null) {
            throw new IllegalStateException("app context not set");
        }
        return ctx;
    }

    /** Wraps text as a LIKE pattern for "contains", escaping \ % _ for ESCAPE '\'. */
    public static String escapeLike(String text) {
        return "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }

    /**
     * Tells the user about a recording event. The activity shows a toast; a service posts a
     * notification, so the note is still there when nobody watched the screen.
     */
    public static void showNote(Context ctx, String text) {
        Log.i("IPTV", "NOTE " + text);
        if (ctx instanceof android.app.Activity) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, text, Toast.LENGTH_LONG).show());
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannels.createChannel(ctx.getString(R.string.recordings_title)));
            builder = NotificationChannels.builderFor(ctx);
        } else {
            builder = new Notification.Builder(ctx);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(ctx.getString(R.string.recordings_title))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // Each note gets its own id so a later one does not replace an earlier one; 41 is the
        // recording service's own notification.
        nm.notify(42 + (text.hashCode() & 0xffff), builder.build());
    }

    /** Starts the recording service for schedule scheduleId. */
    public static void startRecording(Context ctx, int scheduleId) {
        Intent intent = new Intent(ctx, RecordService.class).putExtra("schedule_id", scheduleId);
        Log.i("IPTV", "SCHEDULE starting recording #" + scheduleId);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
        } catch (IllegalStateException e) {
            // From the background Android 12+ allows this only for exact alarms; an inexact one
            // (no exact-alarm permission) is refused.
            Log.w("IPTV", "SCHEDULE #" + scheduleId + " could not start the recording service: " + e.getMessage());
        }
    }

    /**
     * Asks the alarm manager to start MainActivity again shortly. Callers kill the process right
     * after, so the alarm is what brings the app back.
     */
    public static void relaunchApp(Context ctx, String reason) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Intent intent = new Intent(app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending = PendingIntent.getActivity(app, 40000, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 1.5 s leaves time for the process to die before the new start.
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1500L, pending);
        Log.w("IPTV", "RELAUNCH after " + reason);
    }

    /**
     * True when the active line (server, user, password) differs after a playlist change; then
     * the old line's session state is dropped and onChanged runs.
     */
    public static boolean credentialsChanged(MainActivity activity, Credentials before, Credentials after, Thunk onChanged) {
        if (sameLine(before, after)) {
            return false;
        }
        Log.i("IPTV", "LINE changed: " + (before != null ? before.username + "@" + before.server : "none")
                + " -> " + (after != null ? after.username + "@" + after.server : "none"));
        // Last channel, refresh time, errors and limits belonged to the old line.
        activity.state.clearSessionState();
        onChanged.invoke();
        return true;
    }

    private static boolean sameLine(Credentials a, Credentials b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.server.equals(b.server) && a.username.equals(b.username) && a.password.equals(b.password);
    }

    /** The licence the panel last sent (pref "licence"), or null when none is stored. */
    public static Licence loadLicence(StateStore state) {
        String json = state.prefs.getString("licence", "");
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return readLicence(new JSONObject(json));
        } catch (JSONException e) {
            Log.w("IPTV", "LICENCE stored value unreadable: " + e.getMessage());
            return null;
        }
    }

    /** The "licence" object of a check-in reply, or null when the reply has none. */
    public static Licence parseLicence(JSONObject reply) {
        JSONObject licence = reply.optJSONObject("licence");
        return licence != null ? readLicence(licence) : null;
    }

    // Reads the keys Licence.toJson writes; expiresAt is in ms. Without a plan there is no licence.
    private static Licence readLicence(JSONObject o) {
        String plan = o.optString("plan", "");
        if (plan.length() == 0) {
            return null;
        }
        return new Licence(plan, o.optLong("expiresAt", 0L), o.optBoolean("expired", false),
                o.optString("currency", ""), o.optDouble("annual", 0.0), o.optDouble("lifetime", 0.0),
                o.optBoolean("cards", false));
    }
}
