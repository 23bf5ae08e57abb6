/*
 * Reads and writes the app's persisted settings in one private SharedPreferences file named state.
 * The device identity values are an 8-digit id, an 8-digit pin and a secret built from 32 bytes;
 * each is generated with SecureRandom on first read and stored with commit. Profiles live as a
 * JSON array under one key, and the default profile id 1 is always part of the list read back.
 * profileKey derives per-profile keys from the active profile, and scopeKey derives per-scope keys
 * from the stored scope. Lists are stored as comma- or newline-separated strings, and parts that
 * cannot be read are dropped.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.EmptyList;

public final class StateStore {

    /**
     * Accepts exactly eight digits with a non-zero first digit, the form randomDigits(false)
     * produces, so a stored id of any other form gets regenerated.
     */
    public static final RegexFilter deviceIdPattern = new RegexFilter("[1-9][0-9]{7}");


    /**
     * Base names of the values that the getters pass through scopeKey, so these are stored
     * separately for each scope.
     */
    public static final List scopedKeys = Lists.listOf(new String[]{"favourites", "recent", "hidden_categories", "pinned_categories"});

    public final SharedPreferences prefs;

    public StateStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("state", 0);
    }

    /** Builds an 8-digit string; the first digit is never 0 unless allowLeadingZero is set. */
    public static String randomDigits(boolean allowLeadingZero) {
        Random secureRandom = new SecureRandom();
        // Positions 1 through 8 inclusive, one digit each.
        IntProgression positions = new IntRange(1, 8, 1);
        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(positions));
        IntRangeIterator progressionIterator = (IntRangeIterator) positions.iterator();
        while (progressionIterator.hasRemaining) {
            // Only position 1 can be limited. There, nextInt(9)+1 yields 1-9, while every other
            // position uses nextInt(10) and yields 0-9, so false can give 40718253 but never
            // 04718253.
            arrayList.add(Integer.valueOf(progressionIterator.nextInt() == 1 && !allowLeadingZero ? secureRandom.nextInt(9) + 1 : secureRandom.nextInt(10)));
        }
        return ListUtils.joinToString(arrayList, "", null, null, 62);
    }

    /**
     * Drops the cached session values in one batched edit; apply writes asynchronously, unlike the
     * commit calls used for device identity.
     */
    public final void clearSessionState() {
        this.prefs.edit().remove("last_stream_id").remove("last_refresh_ms").remove("last_refresh_error").remove("max_connections").remove("allowed_formats").remove("").remove("").apply();
    }

    /**
     * Returns the stored active id only while a profile with that id still exists, and otherwise
     * the default 1: a stored 3 with profiles 1 and 2 gives 1. Each call parses the profiles JSON
     * again, and profileKey calls it for every per-profile key.
     */
    public final String getActiveProfileId() {
        String string = this.prefs.getString("active_profile", "1");
        if (string == null) {
            string = "1";
        }
        List profiles = getProfiles();
        if (profiles.isEmpty()) {
            string = null;
        } else {
            Iterator it = profiles.iterator();
            while (true) {
                if (!it.hasNext()) {
                    string = null;
                    break;
                } else if (Intrinsics.areEqual(((Profile) it.next()).id, string)) {
                    break;
                }
            }
        }
        return string == null ? "1" : string;
    }

    /**
     * Per-profile value, 0 when never stored.
     */
    public final int getCapPosition() {
        return this.prefs.getInt(profileKey("cap_position"), 0);
    }

    /**
     * Throws NoSuchElementException when no profile carries the active id.
     */
    public final Profile getActiveProfile() {
        Profile found;
        String activeProfileId = getActiveProfileId();
        Iterator it = getProfiles().iterator();
        while (true) {
            if (it.hasNext()) {
                Profile next = (Profile) it.next();
                if (Intrinsics.areEqual(next.id, activeProfileId)) {
                    found = next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        if (found == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        return found;
    }

    /**
     * An id that is missing or fails deviceIdPattern is replaced. The pin is removed first, so the
     * next getDevicePin creates a new pin to go with the new id. commit writes synchronously, so
     * the id is stored before it is returned.
     */
    public final String getDeviceId() {
        SharedPreferences sharedPreferences = this.prefs;
        String string = sharedPreferences.getString("device_id", (String) null);
        if (string != null) {
            boolean matches = ((Pattern) deviceIdPattern.value).matcher(string).matches();
            String str2 = string;
            if (!matches) {
                str2 = null;
            }
            if (str2 != null) {
                return str2;
            }
        }
        sharedPreferences.edit().remove("device_pin").commit();
        String randomDigits = randomDigits(false);
        sharedPreferences.edit().putString("device_id", randomDigits).commit();
        return randomDigits;
    }

    /**
     * Calls getDeviceId first, so that an id reset has removed the old pin before it is read. Any
     * stored pin of length 8 is kept; otherwise a new one is made, and it may start with 0.
     */
    public final String getDevicePin() {
        getDeviceId();
        SharedPreferences sharedPreferences = this.prefs;
        String string = sharedPreferences.getString("device_pin", (String) null);
        if (string != null) {
            String str2 = string.length() == 8 ? string : null;
            if (str2 != null) {
                return str2;
            }
        }
        String randomDigits = randomDigits(true);
        sharedPreferences.edit().putString("device_pin", randomDigits).commit();
        return randomDigits;
    }

    /**
     * A stored secret is returned as it is; otherwise the secret is built once from 32
     * SecureRandom bytes and kept with commit.
     */
    public final String getDeviceSecret() throws IOException {
        SharedPreferences sharedPreferences = this.prefs;
        String string = sharedPreferences.getString("device_secret", (String) null);
        if (string != null) {
            return string;
        }
        byte[] bArr = new byte[32];
        new SecureRandom().nextBytes(bArr);
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int i = 0;
        // For %02x, Formatter treats a negative Byte as unsigned, so -1 prints as ff and each byte
        // gives exactly two digits.
        for (byte b : bArr) {
            i++;
            if (i > 1) {
                sb.append((CharSequence) "");
            }
            // 64 hex digits: the format was blanked in decompiling.
            sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
        }
        sb.append((CharSequence) "");
        String sb2 = sb.toString();
        sharedPreferences.edit().putString("device_secret", sb2).commit();
        return sb2;
    }

    /**
     * Comma-separated ids; entries that do not parse as a Long are dropped, so 12,abc,7 gives [12,
     * 7].
     */
    public final ArrayList getFavourites() {
        String string = this.prefs.getString(scopeKey("favourites"), "");
        // getClass throws NullPointerException if the stored string is null.
        string.getClass();
        Iterable<String> split = StringUtils.split(string, new char[]{','});
        ArrayList arrayList = new ArrayList();
        for (String part : split) {
            Long value = NumberParser.toLongOrNull(part);
            if (value != null) {
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    /**
     * Newline-separated names; empty lines are dropped and duplicates collapse in the set.
     */
    public final Set getHiddenCategories() {
        String string = this.prefs.getString(scopeKey("hidden_categories"), "");
        string.getClass();
        Iterable<String> split = StringUtils.split(string, new char[]{'\n'});
        ArrayList arrayList = new ArrayList();
        for (Object next : split) {
            if (((String) next).length() > 0) {
                arrayList.add(next);
            }
        }
        return ListUtils.toSet(arrayList);
    }

    /**
     * Stored once for all profiles and scopes; 0 when never stored.
     */
    public final long getLineExpires() {
        return this.prefs.getLong("line_expires", 0);
    }

    public final long getLineRefused() {
        return this.prefs.getLong("line_refused", 0);
    }

    public final String getLineStatus() {
        String string = this.prefs.getString("line_status", "");
        string.getClass();
        return string;
    }

    /**
     * Per-profile flag, off by default.
     */
    public final boolean isLiveCc() {
        return this.prefs.getBoolean(profileKey("live_cc"), false);
    }

    /**
     * Per-profile; a null result becomes the empty string.
     */
    public final String getMovieAudioLang() {
        String string = this.prefs.getString(profileKey("movie_audio_lang"), "");
        return string == null ? "" : string;
    }

    public final String getMovieSubLang() {
        String string = this.prefs.getString(profileKey("movie_sub_lang"), "");
        return string == null ? "" : string;
    }

    /**
     * Same format as getHiddenCategories, but order and duplicates are kept; setPinnedCategories
     * writes the list back joined by newlines.
     */
    public final ArrayList getPinnedCategories() {
        String string = this.prefs.getString(scopeKey("pinned_categories"), "");
        string.getClass();
        Iterable<String> split = StringUtils.split(string, new char[]{'\n'});
        ArrayList arrayList = new ArrayList();
        for (Object next : split) {
            if (((String) next).length() > 0) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * Each array element becomes a Profile built from four fields; setProfiles writes the same
     * keys, so a saved list reads back with the same profiles.
     */
    public final List getProfiles() {
        String string = this.prefs.getString("profiles", "");
        if (string == null) {
            string = "";
        }
        Object result;
        try {
            JSONArray jsonArray = new JSONArray(string);
            IntRange indices = AppUtils.until(0, jsonArray.length());
            ArrayList parsed = new ArrayList(CollectionUtils.sizeOrDefault(indices));
            result = parsed;
            IntRangeIterator it = (IntRangeIterator) indices.iterator();
            while (it.hasRemaining) {
                JSONObject jsonObject = jsonArray.getJSONObject(it.nextInt());
                // getString throws when its key is missing and requireNonNull throws on a null
                // field; both are caught below, so one bad element empties the whole list.
                parsed.add(new Profile(Objects.requireNonNull(jsonObject.getString("")), Objects.requireNonNull(jsonObject.optString("name")), Objects.requireNonNull(jsonObject.optString("avatar", "")), jsonObject.optBoolean("kids")));
            }
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // stored data that cannot be read counts as no profiles
        List list = (List) (result instanceof Failure ? EmptyList.INSTANCE : result);
        // If no profile has id 1, a default profile 1 with empty name and avatar and kids off is
        // put in front: stored profiles 2 and 3 read back as 1, 2, 3.
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(((Profile) it.next()).id, "1")) {
                    return list;
                }
            }
        }
        // the default profile is always present
        return ListUtils.plus(Intrinsics.listOf(new Profile("1", "", "", false)), list);
    }

    /**
     * Same comma-separated Long format as getFavourites.
     */
    public final ArrayList getRecent() {
        String string = this.prefs.getString(scopeKey("recent"), "");
        string.getClass();
        Iterable<String> split = StringUtils.split(string, new char[]{','});
        ArrayList arrayList = new ArrayList();
        for (String part : split) {
            Long value = NumberParser.toLongOrNull(part);
            if (value != null) {
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    /**
     * null when never stored.
     */
    public final String getRecordDir() {
        return this.prefs.getString("record_dir", (String) null);
    }

    public final int getSortMode() {
        return this.prefs.getInt("sort_mode", 0);
    }

    public final String getTimeZone() {
        String string = this.prefs.getString("time_zone", "");
        return string == null ? "" : string;
    }

    // The channels MainActivity.selectPrimary and selectSecondary stored; ChannelCycler steps on from them.
    public final String primarySelection() {
        return this.prefs.getString("primary_channel", (String) null);
    }

    public final String secondarySelection() {
        return this.prefs.getString("secondary_channel", (String) null);
    }

    /**
     * The default profile 1 uses the bare key, so its values share storage with the unprefixed
     * names. Any other profile gets a key built from the base name and its own id, which keeps
     * values apart per profile.
     */
    public final String profileKey(String str) {
        String activeProfileId = getActiveProfileId();
        if (activeProfileId.equals("1")) {
            return str;
        }
        return Strings.concat(str, "", activeProfileId);
    }

    /**
     * An unset or empty scope leaves the key bare; a scope of tv turns favourites into
     * favourites@tv.
     */
    public final String scopeKey(String str) {
        String str2;
        String string = this.prefs.getString("scope", "");
        if (string != null) {
            str2 = string;
        } else {
            str2 = "";
        }
        if (str2.length() == 0) {
            return str;
        }
        return Strings.concat(str, "@", str2);
    }

    /**
     * Joins with newlines, the separator getPinnedCategories splits on, so a name must not contain
     * a newline or it reads back split in two.
     */
    public final void setPinnedCategories(ArrayList arrayList) {
        this.prefs.edit().putString(scopeKey("pinned_categories"), ListUtils.joinToString(arrayList, "\n", null, null, 62)).apply();
    }

    /**
     * Serializes every profile to the JSON layout getProfiles reads and stores it with apply.
     */
    public final void setProfiles(ArrayList arrayList) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Profile next = (Profile) it.next();
                jSONArray.put(new JSONObject().put("", next.id).put("name", next.name).put("avatar", next.avatar).put("kids", next.kids));
            }
            this.prefs.edit().putString("profiles", jSONArray.toString()).apply();
        } catch (Throwable th) {
            // Android's JSONException is a checked exception; rethrow passes it, and any other
            // throwable, on unchanged.
            throw rethrow(th);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is; the
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
