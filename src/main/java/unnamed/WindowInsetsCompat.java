/*
 * Wraps platform WindowInsets in an InsetsImpl subclass picked by API level when the object is
 * built. toCompat additionally attaches root insets and root view bounds when the view is attached
 * to a window. Equality and hashing delegate entirely to the implementation object.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.util.Objects;

public final class WindowInsetsCompat {
    public final InsetsImpl impl;

    // Touches the implementation class so it is loaded early.
    static {
        if (Build.VERSION.SDK_INT >= 30) {
            int i = InsetsImpl30.initMarker;
        } else {
            int i2 = InsetsImpl.initMarker;
        }
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        int i = Build.VERSION.SDK_INT;
        // Picks the newest implementation the running SDK supports: 30 and up, 29, 28, or the
        // legacy class below that. For example, SDK 29 gets InsetsImpl29.
        if (i >= 30) {
            this.impl = new InsetsImpl30(this, windowInsets);
            return;
        }
        if (i >= 29) {
            this.impl = new InsetsImpl29(this, windowInsets);
        } else if (i >= 28) {
            this.impl = new InsetsImpl28(this, windowInsets);
        } else {
            this.impl = new InsetsImplLegacy(this, windowInsets);
        }
    }

    public static WindowInsetsCompat toCompat(WindowInsets windowInsets, View view) {
        // requireNonNull throws on null insets. A null view is allowed and simply skips the
        // root-insets step.
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat((WindowInsets) Objects.requireNonNull(windowInsets));
        if (view != null) {
            Field field = ReflectionFields.cachedField;
            // Root insets and root view bounds are copied only for an attached view. A detached
            // view gets insets without root information.
            if (ViewAttachCompat.isAttachedToWindow(view)) {
                WindowInsetsCompat rootWindowInsetsCompat = RootInsetsCompat.getRootWindowInsets(view);
                InsetsImpl insetsImpl = windowInsetsCompat.impl;
                insetsImpl.setRootWindowInsets(rootWindowInsetsCompat);
                insetsImpl.copyRootViewBounds(view.getRootView());
            }
        }
        return windowInsetsCompat;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowInsetsCompat)) {
            return false;
        }
        WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat) obj;
        // Two wrappers are equal when their implementations are equal, so the result depends on
        // InsetsImpl's own equals.
        return Objects.equals(this.impl, windowInsetsCompat.impl);
    }

    public final int hashCode() {
        InsetsImpl insetsImpl = this.impl;
        if (insetsImpl == null) {
            return 0;
        }
        return insetsImpl.hashCode();
    }

    public WindowInsetsCompat() {
        // The no-argument form always uses the base InsetsImpl, whatever the SDK level.
        this.impl = new InsetsImpl(this);
    }
}
