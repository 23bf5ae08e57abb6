/*
 * Immutable value holding a licence's plan, expiry time, expired flag, currency and two prices,
 * plus a flag named cards. formatPrice turns an amount into text with a currency symbol. isExpired
 * and daysRemaining judge the licence against a clock built from TypefaceLoader's stored times
 * when lastUpdateMillis is positive, and from the device clock otherwise. toJson, equals, hashCode
 * and toString each cover all seven fields.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class Licence {

    public final String plan;

    /**
     * Milliseconds since the epoch; zero or less is treated by isExpired and daysRemaining as
     * having no expiry date.
     */
    public final long expiresAt;

    public final boolean expired;

    public final String currency;

    public final double annual;

    public final double lifetime;

    public final boolean cards;

    public Licence(String plan, long j, boolean z, String currency, double d, double d2, boolean z2) {
        this.plan = plan;
        this.expiresAt = j;
        this.expired = z;
        this.currency = currency;
        this.annual = d;
        this.lifetime = d2;
        this.cards = z2;
    }

    /**
     * Known codes get a symbol and any other code is followed by a space, e.g. USD 9.99 gives
     * "$9.99" and CHF 10.0 gives "CHF 10".
     */
    public final String formatPrice(double d) {
        String string;
        String str = this.currency;
        // The hash only narrows the choice; equals confirms it, so a different code with the same
        // hash still falls back to code plus space.
        switch (str.hashCode()) {
            case 70357:
                if (str.equals("GBP")) {
                    string = "£";
                    break;
                }
                string = str + ' ';
                break;
            case 71585:
                if (str.equals("HKD")) {
                    string = "HK$";
                    break;
                }
                string = str + ' ';
                break;
            case 83022:
                if (str.equals("THB")) {
                    string = "฿";
                    break;
                }
                string = str + ' ';
                break;
            case 84326:
                if (str.equals("USD")) {
                    string = "$";
                    break;
                }
                string = str + ' ';
                break;
            case 69026:
                if (str.equals("EUR")) {
                    string = "€";
                    break;
                }
                string = str + ' ';
                break;
            default:
                string = str + ' ';
                break;
        }
        // Whole amounts print without decimals and others with two, using US digits: 12.0 gives
        // "12", 12.5 gives "12.50".
        String formatPrice = d % 1.0d == 0.0d ? String.format(Locale.US, "%.0f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)) : String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
        return string + formatPrice;
    }

    /**
     * A lifetime plan is never expired; otherwise the expired flag decides, and a positive
     * expiresAt counts only when lastUpdateMillis is positive and now has reached it.
     */
    public static boolean isExpired(Licence licence) {
        long now;
        long base = TypefaceLoader.lastUpdateMillis;
        if (base > 0) {
            // Adds the realtime elapsed since lastSyncMillis to the stored time.
            now = (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis) + base;
        } else {
            now = System.currentTimeMillis();
        }
        return !licence.plan.equals("lifetime") && (licence.expired || (licence.expiresAt > 0 && TypefaceLoader.lastUpdateMillis > 0 && now >= licence.expiresAt));
    }

    /**
     * Returns Integer.MAX_VALUE when expiresAt is zero or less, and never a negative count.
     */
    public static int daysRemaining(Licence licence) {
        long now;
        long base = TypefaceLoader.lastUpdateMillis;
        if (base > 0) {
            now = (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis) + base;
        } else {
            now = System.currentTimeMillis();
        }
        long expiry = licence.expiresAt;
        if (expiry <= 0) {
            return Integer.MAX_VALUE;
        }
        // Partial days count as a whole day.
        int i = (int) ((((expiry - now) + 86400000) - 1) / 86400000);
        // With 1.5 days left (129600000 ms), (129600000 + 86399999) / 86400000 gives 2; one day
        // past, the quotient truncates to -1 and is clamped to 0.
        if (i < 0) {
            return 0;
        }
        return i;
    }

    public final String toJson() throws JSONException {
        String string = new JSONObject().put("plan", this.plan).put("expiresAt", this.expiresAt).put("expired", this.expired).put("currency", this.currency).put("annual", this.annual).put("lifetime", this.lifetime).put("cards", this.cards).toString();
        return string;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Licence)) {
            return false;
        }
        Licence licence = (Licence) other;
        // Prices compare with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, in line
        // with Double.hashCode.
        return this.plan.equals(licence.plan) && this.expiresAt == licence.expiresAt && this.expired == licence.expired && this.currency.equals(licence.currency) && Double.compare(this.annual, licence.annual) == 0 && Double.compare(this.lifetime, licence.lifetime) == 0 && this.cards == licence.cards;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31, so equal licences hash
        // alike.
        int result = this.plan.hashCode() * 31;
        int withExpiry = Strings.hashLong(this.expiresAt, result, 31);
        int withCurrency = Strings.hashStep((Boolean.hashCode(this.expired) + withExpiry) * 31, 31, this.currency);
        int withAnnual = (Double.hashCode(this.annual) + withCurrency) * 31;
        int withLifetime = (Double.hashCode(this.lifetime) + withAnnual) * 31;
        return Boolean.hashCode(this.cards) + withLifetime;
    }

    @Override
    public final String toString() {
        return "Licence(plan=" + this.plan + ", expiresAt=" + this.expiresAt + ", expired=" + this.expired + ", currency=" + this.currency + ", annual=" + this.annual + ", lifetime=" + this.lifetime + ", cards=" + this.cards + ')';
    }
}
