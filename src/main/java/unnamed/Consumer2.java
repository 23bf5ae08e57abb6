package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * One-argument callbacks with two captured values, told apart by kind.
 * Kind 0 (first PIN, MainActivity) is the PIN pad's "enter the new PIN again" step: the same
 * entry stores it as the parental PIN, in the salted form ParentalControl.checkPin reads; another
 * entry is refused with the wrong-PIN message, which the pad shows.
 * Kind 3 (VodItem, VodBrowser) hands the VOD language buttons the action to run once a language
 * is picked: rebuild the item's buttons and focus the one used (0 subtitles, 1 audio).
 */
public final class Consumer2 implements Callback {
    public final Object first;
    public final Object second;
    public final int kind;

    public Consumer2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        if (this.kind == 3) {
            return new PlayerAction(this.first, this.second, ((Integer) arg).intValue(), 2);
        }
        String firstPin = (String) this.first;
        MainActivity activity = (MainActivity) this.second;
        // The pad hides on null and shows any returned text as its error.
        if (!firstPin.equals(arg)) {
            return activity.getString(R.string.pin_wrong);
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        digest.update(salt);
        byte[] hash = digest.digest(firstPin.getBytes(StandardCharsets.UTF_8));
        // Flag 2 is Base64.NO_WRAP, as checkPin decodes and compares.
        SharedPreferences.Editor editor = activity.state.prefs.edit();
        editor.putString("parental_salt", Base64.encodeToString(salt, 2));
        editor.putString("parental_pin_hash", Base64.encodeToString(hash, 2));
        editor.apply();
        Log.i("IPTV", "PARENTAL new PIN saved");
        return null;
    }
}
