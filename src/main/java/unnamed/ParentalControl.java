/*
 * Decides what parental control hides and checks the PIN that lifts it. isLocked combines the
 * active profile's kids flag, the parental setting and a per-instance pinVerified flag that a
 * correct checkPin sets. getHiddenChannelNames relies on isLocked to return either nothing or the
 * user's hidden categories plus the ids of categories whose names match the adult pattern. Failed
 * PIN attempts are counted in memory, and three in a row block entry for 30 seconds on the
 * elapsed-realtime clock.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Base64;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.List;

public final class ParentalControl {

    /**
     * Case-insensitive and matched with find, so a hit anywhere in the name counts; the lookahead
     * excludes adult followed by swim, with optional spaces, underscores or hyphens between.
     */
    public static final RegexFilter adultPattern = new RegexFilter("(?i)\\b(xxx|adults?(?![\\s_-]*swim)|porn\\w*|erotic\\w*|18\\s*\\+)");

    public final MainActivity activity;

    public int failedPinAttempts;

    public long pinLockedUntil;
    public final StateStore settings;

    public boolean pinVerified;

    public ParentalControl(StateStore stateStore, MainActivity mainActivity) {
        stateStore.getClass();
        this.settings = stateStore;
        this.activity = mainActivity;
    }

    public static boolean isAdultChannel(Category category) {
        category.getClass();
        RegexFilter regexFilter = adultPattern;
        regexFilter.getClass();
        String str = category.name;
        str.getClass();
        return ((Pattern) regexFilter.value).matcher(str).find();
    }

    public final Set getHiddenChannelNames(List channelList) {
        channelList.getClass();
        // When unlocked the result is empty, so even the user's own hidden categories are not
        // returned.
        if (!isLocked()) {
            return java.util.Collections.emptySet();
        }

        Set hiddenCategories = this.settings.getHiddenCategories();
        Iterator iterator = (Iterator) channelList.listIterator(0);
        ArrayList narrow = new ArrayList();
        while (iterator.hasNext()) {
            Category category = (Category) iterator.next();

            boolean adult = isAdultChannel(category);
            if (adult) {
                narrow.add(category);
            }
        }

        ArrayList channelList2 = new ArrayList(CollectionUtils.sizeOrDefault(narrow));
        Iterator adultIterator = narrow.iterator();
        while (adultIterator.hasNext()) {
            Category category = (Category) adultIterator.next();
            String str = category.id;

            channelList2.add(str);
        }
        int capacity = CollectionUtils.mapCapacity(channelList2.size() + hiddenCategories.size());
        // Hidden categories come first, then adult category ids, and an id present in both appears
        // once, e.g. hidden {7} and adult ids [7, 9] give {7, 9}.
        LinkedHashSet linkedHashSet = new LinkedHashSet(capacity);
        linkedHashSet.addAll(hiddenCategories);
        CollectionHelper.copyInto(channelList2, linkedHashSet);
        return linkedHashSet;
    }

    public final String checkPin(String str) throws NoSuchAlgorithmException {
        str.getClass();
        long now = SystemClock.elapsedRealtime();
        long j = this.pinLockedUntil;
        MainActivity mainActivity = this.activity;
        if (now < j) {
            // Remaining seconds are integer division plus one: 12,400 ms left gives 12 + 1 = 13.
            return mainActivity.getString(R.string.pin_too_many, Long.valueOf(((j - now) / 1000) + 1));
        }
        String pinStored = this.settings.prefs.getString("parental_pin_hash", "");
        boolean noStoredPin;
        // With no stored hash, only the fixed default PIN is accepted.
        if (pinStored.length() == 0) {
            noStoredPin = str.equals("0000");
        } else {
            String salt = this.settings.prefs.getString("parental_salt", "");
            // Flag 2 is Base64.NO_WRAP. The hash is SHA-256 over the decoded salt bytes followed
            // by the PIN's UTF-8 bytes. It is encoded the same way so it can be compared with the
            // stored string, and MessageDigest.isEqual compares the two byte arrays.
            byte[] decode = Base64.decode(salt, 2);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(decode);
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            byte[] digest = messageDigest.digest(str.getBytes(charset));
            String encoded = Base64.encodeToString(digest, 2);
            byte[] pinHashBytes = encoded.getBytes(charset);

            pinStored = this.settings.prefs.getString("parental_pin_hash", "");
            byte[] pinStoredBytes = pinStored.getBytes(charset);
            noStoredPin = MessageDigest.isEqual(pinHashBytes, pinStoredBytes);
        }
        // noStoredPin holds whether the entered PIN matched. A match clears the failure count and
        // sets pinVerified, which unlocks non-kids profiles in isLocked; the null return signals
        // success.
        if (noStoredPin) {
            this.failedPinAttempts = 0;
            this.pinVerified = true;
            return null;
        }
        int attempts = this.failedPinAttempts + 1;
        this.failedPinAttempts = attempts;
        // The third wrong PIN in a row resets the count and starts a 30-second lockout, while the
        // first and second get only the plain wrong-PIN message.
        if (attempts >= 3) {
            this.failedPinAttempts = 0;
            this.pinLockedUntil = now + 30000;
            return mainActivity.getString(R.string.pin_wrong_wait, 30L);
        }
        return mainActivity.getString(R.string.pin_wrong);
    }

    public final boolean isLocked() {
        Profile activeProfile = this.settings.getActiveProfile();
        boolean isKidsProfile = activeProfile.kids;
        boolean isParentalEnabled = isParentalEnabled();
        // A kids profile is locked whatever the PIN; other profiles are locked while parental
        // control is on and no correct PIN has been entered on this instance.
        boolean isLocked = isParentalEnabled && !this.pinVerified;
        return isKidsProfile || isLocked;
    }

    public final boolean isParentalEnabled() {
        // Parental control is on unless parental_off is stored as true, which includes the case
        // where the key is absent.
        return !this.settings.prefs.getBoolean("parental_off", false);
    }
}
