/*
 * Restores a media3 Timeline part from a Bundle, choosing one of Timeline's two fromBundle lambdas
 * by variant.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.Timeline;

public final class TimelineFromBundle implements ObjectFunction {
    public final int variant;
    public final int value;

    /**
     * The argument order is swapped relative to the fields: the first argument is the value and
     * the second is the variant.
     */
    public TimelineFromBundle(int i, int i2) {
        this.variant = i2;
        this.value = i;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.variant;
        int i2 = this.value;
        Bundle bundle = (Bundle) obj;
        switch (i) {
            case 0:
                return Timeline._lambda$fromBundle$0(i2, bundle);
            // Any variant other than 0 uses the second lambda.
            default:
                return Timeline._lambda$fromBundle$1(i2, bundle);
        }
    }
}
