/*
 * Checks input from the PIN pad, with the mode chosen at construction selecting how. Mode 0
 * verifies a support code against a stored SHA-256 hash bound to the device id, returning null on
 * a match and an error string otherwise. Mode 1 returns the result of ParentalControl.checkPin and
 * posts follow-up task 14 when that result is null. Any other mode opens a second pin pad that
 * carries the first entry into Consumer2.
 */
package unnamed;

import android.util.Log;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

public final class SupportCodeVerifier implements Callback {
    public final int mode;
    public final MainActivity activity;

    public SupportCodeVerifier(MainActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            MainActivity mainActivity = this.activity;
            switch (this.mode) {
                case 0: {
                    String str = (String) obj;
                    ParentalControl parentalControl = mainActivity.parental;
                    if (parentalControl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parental");
                        throw null;
                    }
                    StateStore appState = mainActivity.state;
                    if (appState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    String deviceId = appState.getDeviceId();
                    String storedHash = parentalControl.settings.prefs.getString("support_hash", "");
                    if (storedHash == null) {
                        storedHash = "";
                    }
                    boolean accepted;
                    // With no stored hash, whether the key is absent or its value is empty, every
                    // code is rejected without hashing.
                    if (storedHash.length() == 0) {
                        accepted = false;
                    } else {
                        // Compare the hex SHA-256 of "code:deviceId" with the stored hash
                        MessageDigest digest = MessageDigest.getInstance("SHA-256");
                        String input = Strings.concat(str, ":", deviceId);
                        Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                        byte[] hash = digest.digest(input.getBytes(charset));
                        StringBuilder builder = new StringBuilder();
                        builder.append("");
                        int count = 0;
                        // Each byte becomes two lowercase hex digits; %x on a Byte treats negative
                        // values as unsigned, so -1 gives "ff", and the 32 digest bytes give 64
                        // characters.
                        for (byte value : hash) {
                            if (++count > 1) {
                                builder.append("");
                            }
                            builder.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1)));
                        }
                        builder.append("");
                        // isEqual compares the computed hex and the stored hash as UTF-8 byte
                        // arrays; pinVerified is set only when they match.
                        accepted = MessageDigest.isEqual(builder.toString().getBytes(charset), storedHash.getBytes(charset));
                        if (accepted) {
                            parentalControl.pinVerified = true;
                        }
                    }
                    if (accepted) {
                        Log.i("IPTV", "PARENTAL support code accepted");
                        // pinVerified is set before this task is posted.
                        mainActivity.handler.post(new MainActivityRunnable(mainActivity, 8));
                        return null;
                    }
                    // A wrong code returns the pin_support_wrong string instead of null.
                    return mainActivity.formatString(new Object[0], R.string.pin_support_wrong);
                }
                case 1: {
                    String str2 = (String) obj;
                    ParentalControl parentalControl2 = mainActivity.parental;
                    if (parentalControl2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("parental");
                        throw null;
                    }
                    String checkPin = parentalControl2.checkPin(str2);
                    if (checkPin == null) {
                        // Task 14 is posted only when checkPin returns null; the checkPin result
                        // is returned either way.
                        mainActivity.handler.post(new MainActivityTask4(mainActivity, 14));
                    }
                    return checkPin;
                }
                default: {
                    String str3 = (String) obj;
                    PinPadOverlay pinPad = mainActivity.pinPad;
                    if (pinPad != null) {
                        // The first entry, str3, is captured in Consumer2 while a second pad
                        // opens, and null is returned at once.
                        PinPadOverlay.show(pinPad, mainActivity.formatString(new Object[0], R.string.pin_again_title), mainActivity.formatString(new Object[0], R.string.pin_again_body), new Consumer2(str3, mainActivity, 0), 24);
                        return null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                    throw null;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including the uninitialized-property exceptions and digest errors,
            // propagates unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions such as NoSuchAlgorithmException pass without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
