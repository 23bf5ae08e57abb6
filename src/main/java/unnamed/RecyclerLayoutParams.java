/*
 * Margin layout parameters extended with per-child state: a holder reference, a rectangle for
 * decoration insets and two flags. Every constructor starts with empty insets, insetsDirty set and
 * pendingInvalidate cleared, whatever the source parameters held.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {
    public androidx.recyclerview.widget.g viewHolder;

    public final Rect decorInsets;

    public boolean insetsDirty;

    public boolean pendingInvalidate;

    public RecyclerLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.decorInsets = new Rect();
        this.insetsDirty = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
        this.decorInsets = new Rect();
        this.insetsDirty = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
        this.decorInsets = new Rect();
        this.insetsDirty = true;
        this.pendingInvalidate = false;
    }

    public RecyclerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        this.decorInsets = new Rect();
        this.insetsDirty = true;
        this.pendingInvalidate = false;
    }

    /**
     * The source is passed as plain LayoutParams, so only its width and height carry over. Its
     * margins and insets are not copied.
     */
    public RecyclerLayoutParams(RecyclerLayoutParams source) {
        super((ViewGroup.LayoutParams) source);
        this.decorInsets = new Rect();
        this.insetsDirty = true;
        this.pendingInvalidate = false;
    }
}
