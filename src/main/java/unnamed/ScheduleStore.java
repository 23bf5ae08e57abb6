/*
 * One class with four roles, picked by the constructor and recorded in kind; prefs, items and
 * current hold different objects in each role. Kind 0 turns a chain of TypeLayout nodes into
 * TextSegments, adds ECI and FNC1 markers, and picks the smallest SymbolVersion in the starting
 * version's size class that holds the encoded bits. Kind 3 keeps recording schedules as JSON in
 * SharedPreferences, drops ended ones on read and arms one AlarmManager broadcast per schedule id.
 * Kind 2 prints a name and a linked chain of values, and kind 1 only holds three Methods.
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

import com.prisalia.iptv.RecordAlarmReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScheduleStore {
    public final int kind;
    public Object prefs;
    public final Object items;
    public Object current;
    /**
     * Counts saveList calls across all instances.
     */
    public static volatile int saveCount;

    public ScheduleStore(ReadContext readContext, SymbolVersion version, TypeLayout layout) {
        this.kind = 0;
        this.prefs = readContext;
        this.items = new ArrayList<>();
        // The chain is walked from its last node back through parent, and each segment is inserted
        // at index 0, so the finished list runs front to back.
        TypeLayout node = layout;
        int pendingLength = 0;
        boolean needsEci = false;
        DataType eci = DataType.ECI;
        // walk back from the last edge, merging runs of the same data type
        while (node != null) {
            // pendingLength collects the counts of consecutive same-type nodes until a boundary
            // emits them as one segment. For example, two adjacent nodes of one type and charset
            // with counts 3 and 2 become one segment of length 5.
            int charsetIndex = node.length;
            pendingLength += node.count;
            TypeLayout previous = node.parent;
            DataType dataType = node.type;
            // A charset change is either a BYTE node at the start of the chain with a non-zero
            // charset index or a node whose index differs from its parent's. Each change forces a
            // segment boundary and puts an ECI segment in front.
            boolean switchesCharset = dataType == DataType.BYTE && previous == null && charsetIndex != 0
                    || previous != null && charsetIndex != previous.length;
            if (switchesCharset) {
                needsEci = true;
            }
            if (previous == null || previous.type != dataType || switchesCharset) {
                ((ArrayList) this.items).add(0, new TextSegment(this, dataType, node.offset, charsetIndex, pendingLength));
                pendingLength = 0;
            }
            if (switchesCharset) {
                ((ArrayList) this.items).add(0, new TextSegment(this, eci, node.offset, node.length, 0));
            }
            node = previous;
        }
        boolean isGs1 = readContext.isGs1;
        int ecLevel = readContext.ecLevel;
        // For GS1, an ECI goes first if any charset change was seen and the list does not already
        // start with one. FNC1_FIRST_POSITION then goes at the front, or right after that leading
        // ECI.
        if (isGs1) {
            TextSegment errorCont = (TextSegment) ((ArrayList) this.items).get(0);
            if (errorCont != null && errorCont.mode != eci && needsEci) {
                ((ArrayList) this.items).add(0, new TextSegment(this, eci, 0, 0, 0));
            }
            TextSegment errorCont2 = (TextSegment) ((ArrayList) this.items).get(0);
            ((ArrayList) this.items).add((errorCont2.mode == eci) ? 1 : 0, new TextSegment(this, DataType.FNC1_FIRST_POSITION, 0, 0, 0));
        }
        int number = version.number;
        int lowerBound = 1;
        int upperBound = 26;
        // Versions fall into the classes 1–9, 10–26 and 27–40, and the search below never leaves
        // the class of the version passed in.
        int sizeClass = number <= 9 ? 0 : number <= 26 ? 1 : 2;
        if (sizeClass != 0) {
            if (sizeClass != 1) {
                lowerBound = 27;
                upperBound = 40;
            } else {
                lowerBound = 10;
            }
        } else {
            upperBound = 9;
        }
        // The bit length is computed once with the passed version's count-field widths and reused
        // for every candidate.
        int length2 = computeLength(version);
        // grow until the data fits, then shrink while a smaller version still fits
        while (number < upperBound && !SymbolVersion.fits(length2, SymbolVersion.forNumber(number), ecLevel)) {
            number++;
        }
        // Starting at 12, for example, it grows until fits holds or 26 is reached, then steps down
        // while number−1 still fits, stopping at 10.
        while (number > lowerBound && SymbolVersion.fits(length2, SymbolVersion.forNumber(number - 1), ecLevel)) {
            number--;
        }
        this.current = SymbolVersion.forNumber(number);
    }
    public ScheduleStore(Method method, Method method2, Method method3) {
        this.kind = 1;
        this.items = method;
        this.current = method2;
        this.prefs = method3;
    }

    // uses the server-synced clock when an offset is known
    public static List loadListNow(ScheduleStore scheduleStore) {
        // lastUpdateMillis is the server time recorded at elapsed time lastSyncMillis, so now =
        // elapsed − lastSync + lastUpdate. With lastUpdate 1,000,000, lastSync 5,000 and elapsed
        // 8,000 this gives 1,003,000; without a positive lastUpdate the wall clock is used.
        long j = TypefaceLoader.lastUpdateMillis;
        long elapsedRealtime = j > 0 ? SystemClock.elapsedRealtime()
                - TypefaceLoader.lastSyncMillis + j
                : System.currentTimeMillis();
        return scheduleStore.loadList(elapsedRealtime);
    }

    public List loadList(long now) {
        JSONArray jSONArray;
        try {
            try {
                // Unparseable stored text reads as an empty list instead of an error.
                jSONArray = new JSONArray(((SharedPreferences) this.prefs).getString("list", "[]"));
            } catch (Exception unused) {
                jSONArray = new JSONArray();
            }
            IntRange indices = AppUtils.until(0, jSONArray.length());
            ArrayList objects = new ArrayList(CollectionUtils.sizeOrDefault(indices));
            Iterator indexIterator = indices.iterator();
            while (true) {
                IntRangeIterator progressionIterator = (IntRangeIterator) indexIterator;
                if (!progressionIterator.hasRemaining) {
                    break;
                }
                objects.add(jSONArray.getJSONObject(progressionIterator.nextInt()));
            }
            ArrayList schedules = new ArrayList(CollectionUtils.sizeOrDefault(objects));
            Iterator it = objects.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = (JSONObject) it.next();
                // id, s, a and b are required; a missing one makes getInt or getLong throw
                // JSONException, which is rethrown unchecked. The string fields default to empty
                // text.
                schedules.add(
                        new RecordingSchedule(jSONObject.getInt("id"),
                                jSONObject.getLong("s"),
                                Objects.requireNonNull(jSONObject.optString("ch")), Objects.requireNonNull(jSONObject.optString("title")),
                                jSONObject.getLong("a"), jSONObject.getLong("b"),
                                Objects.requireNonNull(jSONObject.optString("f")), Objects.requireNonNull(jSONObject.optString("d")),
                                Objects.requireNonNull(jSONObject.optString("dn"))));
            }
            ArrayList upcoming = new ArrayList();
            Iterator it2 = schedules.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                // Only schedules whose end is still after now are returned; ended ones are dropped
                // from the result, not from storage.
                if (((RecordingSchedule) next).endMillis > now) {
                    upcoming.add(next);
                }
            }
            return ListUtils.sortedWith(new FileAgeComparator(11), upcoming);
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public void scheduleAlarm(RecordingSchedule recordingSchedule) {
        long j = recordingSchedule.startMillis;
        long j2 = TypefaceLoader.lastUpdateMillis;
        long elapsedRealtime = j2 > 0 ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + j2 : System.currentTimeMillis();
        // The start time becomes a delay from the synced now, clamped at zero so a start in the
        // past fires at once. A start 60,000 ms ahead is set at elapsedRealtime + 60,000, which
        // wall-clock changes do not shift.
        long j3 = j - elapsedRealtime;
        if (j3 < 0) {
            j3 = 0;
        }
        long elapsedRealtime2 = android.os.SystemClock.elapsedRealtime() + j3;

        Object systemService = ((Context) this.items).getSystemService("alarm");
        systemService.getClass();
        AlarmManager alarmManager = (AlarmManager) systemService;
        // From API 31, exact alarms need the user's permission; without it an inexact alarm is
        // set, which may fire late, and a warning is logged.
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime2, buildPendingIntent(recordingSchedule.id));
        } else {
            alarmManager.setAndAllowWhileIdle(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime2, buildPendingIntent(recordingSchedule.id));
            Log.w("IPTV", "SCHEDULE #" + recordingSchedule.id + ": exact alarms not allowed on this device, using an inexact one");
        }
    }
    public void rescheduleAll() {
        Iterable<RecordingSchedule> schedules = loadListNow(this);
        for (RecordingSchedule schedule : schedules) {
            scheduleAlarm(schedule);
        }
    }

    public RecordingSchedule findById(int i2) {
        Iterator<RecordingSchedule> it = loadListNow(this).iterator();
        while (it.hasNext()) {
            RecordingSchedule next = it.next();
            if (next.id == i2) {
                return next;
            }
        }
        return null;
    }

    /**
     * The schedule id is both the request code and the extra, so each id gets its own
     * PendingIntent. Building it again for the same id matches the one used to set the alarm,
     * which is how removeById cancels it.
     */
    public PendingIntent buildPendingIntent(int i2) {
        Context ctx = (Context) this.items;
        Intent intent = new Intent(ctx, RecordAlarmReceiver.class).putExtra("schedule_id", i2);
        return PendingIntent.getBroadcast(ctx, i2, intent, (int)(134217728 | PendingIntent.FLAG_IMMUTABLE));
    }

    public void removeById(int id) {
        // Because the list comes from loadListNow, the rewritten list also loses every ended
        // schedule, not only the removed id.
        Iterable schedules = loadListNow(this);
        ArrayList result = new ArrayList();
        Iterator it = schedules.iterator();

        while (it.hasNext()) {
            Object element = it.next();
            if (!(((RecordingSchedule) element).id == id)) {
                result.add(element);
            }
        }
        // Storage is updated first, then the alarm is cancelled and the change callback held in
        // current is invoked.
        saveList((ArrayList) result);
        Object alarmManager = ((Context) this.items).getSystemService("alarm");
        alarmManager.getClass();
        ((AlarmManager) alarmManager).cancel(buildPendingIntent(id));
        ((Thunk) this.current).invoke();
        Log.i("IPTV", "SCHEDULE removed #" + id);
    }

    public void saveList(ArrayList itemList) {
        try {
            JSONArray jsonArray = new JSONArray();

            for (Object obj : itemList) {
                RecordingSchedule item = (RecordingSchedule) obj;
                jsonArray.put(new JSONObject()
                    .put("id", item.id)
                    .put("s", item.channelId)
                    .put("ch", item.channelName)
                    .put("title", item.title)
                    .put("a", item.startMillis)
                    .put("b", item.endMillis)
                    .put("f", item.fileBase)
                    .put("d", item.location)
                    .put("dn", item.driveLabel));
            }

            ((SharedPreferences) this.prefs)
                .edit()
                .putString("list", jsonArray.toString())
                .apply();

            saveCount++;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Sums the bits each segment needs: a 4-bit mode header plus this version's count-field width,
     * plus data bits that depend on the mode ordinal.
     */
    public int computeLength(SymbolVersion version) {
        int sum = 0;
        Iterator it = ((ArrayList) this.items).iterator();

        while (it.hasNext()) {
            Object obj = it.next();
            TextSegment segment = (TextSegment) obj;

            int length = segment.length;
            DataType mode = segment.mode;

            int countBits = mode.countBits(version);
            int contribution = countBits + 4;

            switch (mode.ordinal()) {
                // Digits go in threes at 10 bits each, plus 4 bits for one leftover digit and 7
                // for two; 7 digits give 2×10+4 = 24 data bits.
                case 1:
                    contribution = (length / 3 * 10)
                            + contribution
                            + (length % 3 == 1 ? 4 : 0)
                            + (length % 3 == 2 ? 7 : 0);
                    break;

                // Pairs take 11 bits and an odd last character takes 6; 5 characters give 2×11+6 =
                // 28.
                case 2:
                    contribution += (length / 2 * 11)
                            + (length % 2 == 1 ? 6 : 0);
                    break;

                case 4:
                    contribution += segment.byteLength() * 8;
                    break;

                // Here the result is the count width plus 12, whatever the length.
                case 5:
                    contribution = countBits + 12;
                    break;

                case 6:
                    contribution += length * 13;
                    break;

                default:
                    break;
            }

            sum += contribution;
        }

        return sum;
    }

    @Override
    public String toString() {
        int i = this.kind;
        Object samples = this.items;
        switch (i) {
            case 0:
                final StringBuilder sb = new StringBuilder();
                ArrayList<TextSegment> items = (ArrayList<TextSegment>) samples;
                TextSegment next = null;
                for (TextSegment segment : items) {
                    TextSegment last = next;
                    next = segment;
                    if (last != null) {
                        sb.append(",");
                    }
                    sb.append(next.toString());
                }
                return sb.toString();
            case 2:
                // The head MatchResult holds no value, so printing starts at its successor. Array
                // values print their contents: int[]{1, 2} becomes [1, 2].
                StringBuilder sb2 = new StringBuilder(32);

                sb2.append((String) samples);
                sb2.append('{');
                // Each node links to the next through its prefs field, and a null link ends the
                // chain.
                MatchResult slotStore = (MatchResult)((MatchResult) this.current).prefs;
                String str = "";

                while (slotStore != null) {
                    Object obj = slotStore.context;
                    sb2.append(str);
                    if (obj != null && obj.getClass().isArray()) {
                        // Wrapping the array in a one-element array lets deepToString handle
                        // nested and primitive arrays; the outer brackets are then cut off.
                        String deepString = java.util.Arrays.deepToString(new Object[]{obj});
                        sb2.append(deepString, 1, deepString.length() - 1);
                    } else {
                        sb2.append(obj);
                    }

                    slotStore = (MatchResult) slotStore.prefs;
                    str = ", ";
                }

                sb2.append('}');
                return sb2.toString();
            default:
                return super.toString();
        }
    }
    public ScheduleStore(String str) {
        this.kind = 2;
        this.items = str;
        this.current = new MatchResult();
        this.prefs = this.current;
    }

    /**
     * prefs is the private "schedules" preferences file, and current is the callback invoked after
     * a removal.
     */
    public ScheduleStore(Context context) {
        this.kind = 3;
        this.items = context;
        this.current = new ConstantSupplier(14);
        this.prefs = context.getSharedPreferences("schedules", 0);
    }
    /**
     * Throws the given Throwable unchanged, checked ones included; the generic cast is erased, so
     * callers can write throw rethrow$(t) without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
