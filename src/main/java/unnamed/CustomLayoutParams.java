/*
 * Layout parameters that add a mutable spec field to SpacedLayoutParams; the constructors only
 * forward the usual size, XML-attribute and copy forms to the superclass.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CustomLayoutParams extends SpacedLayoutParams {
    /**
     * No constructor sets this, so it starts null and must be assigned separately.
     */
    public LayoutSpec spec;

    public CustomLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CustomLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
