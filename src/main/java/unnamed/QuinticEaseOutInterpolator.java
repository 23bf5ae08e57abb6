/*
 * Eases animation progress so motion starts fast and slows to rest: an input of 0.5 gives 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

/* Quintic ease-out interpolator: (t - 1)^5 + 1. */

public final class QuinticEaseOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float raw) {
		raw -= 1.0f;
		return raw * raw * raw * raw * raw + 1.0f;
	}
}
