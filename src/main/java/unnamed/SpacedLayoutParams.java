/*
 * Layout params that add a position and a flags field on top of BaseLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SpacedLayoutParams extends BaseLayoutParams {
    public int position;
    public int flags;

    public SpacedLayoutParams(int width, int height) {
        super(width, height);
        this.position = -1;
        this.flags = 0;
    }

    /**
     * Only the width/height constructor sets position to -1; the other constructors leave both
     * fields at Java's default 0.
     */
    public SpacedLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public SpacedLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public SpacedLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
