/*
 * A window-insets listener that converts incoming insets. Below SDK 30 it also dispatches the raw
 * insets to the held view. It records the latest converted insets in lastInsets.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsApplier implements View.OnApplyWindowInsetsListener {

	public WindowInsetsCompat lastInsets;
	public final View view;

	public InsetsApplier(View view, ViewCallback callback) {
		this.view = view;
		this.lastInsets = null;
	}

	@Override
	public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
		WindowInsetsCompat newInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v);

		if (Build.VERSION.SDK_INT < 30) {
			InsetsHelper.dispatchInsets(insets, this.view);

			if (newInsets.equals(this.lastInsets)) {
				throw null;
			}
		}

		this.lastInsets = newInsets;
		throw null;
	}
}
