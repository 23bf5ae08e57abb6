/*
 * Lets layout code reason along one axis of a RecyclerView layout manager, horizontal for 0 and
 * vertical for 1. Each method switches on orientation, reading horizontal edges, sizes or padding
 * for 0 and vertical ones otherwise. Child measurements add the decoration insets and margins from
 * RecyclerLayoutParams. getDecoratedStart and getDecoratedEnd share one scratch rect, tempRect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class OrientationHelper {
    public final int orientation;
    public int cachedSpace;
    public final Rect tempRect;
    public final RecyclerView.LayoutManager layoutManager;

    public OrientationHelper(RecyclerView.LayoutManager lm, int orientation) {
        this.orientation = orientation;
        this.cachedSpace = Integer.MIN_VALUE;
        this.tempRect = new Rect();
        this.layoutManager = lm;
    }

    /**
     * Only 0 and 1 build a helper. Any other value goes to Errors.illegalArgument with an
     * invalid-orientation message.
     */
    public static OrientationHelper create(RecyclerView.LayoutManager layoutManager, int orientation) {
        if (orientation != 0) {
            if (orientation == 1) {
                return new OrientationHelper(layoutManager, 1);
            }
            Errors.illegalArgument("invalid orientation");
            return null;
        }
        return new OrientationHelper(layoutManager, 0);
    }

    /**
     * End edge plus trailing inset and margin. Example: right 300, inset 4 and margin 8 give 312.
     */
    public final int getDecoratedEndWithMargin(View view) {
        int end;
        int margin;
        switch (this.orientation) {
            case 0: {
                // The child's layout params must be RecyclerLayoutParams, or the cast throws
                // ClassCastException.
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                end = view.getRight() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.right;
                margin = params.rightMargin;
                break;
            }
            default: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                end = view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom;
                margin = params.bottomMargin;
                break;
            }
        }
        return end + margin;
    }

    /**
     * Size along the axis with both insets and both margins. Example: width 200, insets 4 and 4,
     * margins 8 and 8 give 224.
     */
    public final int getDecoratedMeasurement(View view) {
        int size;
        int margin;
        switch (this.orientation) {
            case 0: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                Rect decorInsets = ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets;
                size = view.getMeasuredWidth() + decorInsets.left + decorInsets.right + params.leftMargin;
                margin = params.rightMargin;
                break;
            }
            default: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                Rect decorInsets = ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets;
                size = view.getMeasuredHeight() + decorInsets.top + decorInsets.bottom + params.topMargin;
                margin = params.bottomMargin;
                break;
            }
        }
        return size + margin;
    }

    /**
     * The same sum as getDecoratedMeasurement, but on the cross axis: height terms for 0, width
     * terms otherwise.
     */
    public final int getDecoratedMeasurementInOther(View view) {
        int size;
        int margin;
        switch (this.orientation) {
            case 0: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                Rect decorInsets = ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets;
                size = view.getMeasuredHeight() + decorInsets.top + decorInsets.bottom + params.topMargin;
                margin = params.bottomMargin;
                break;
            }
            default: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                Rect decorInsets = ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets;
                size = view.getMeasuredWidth() + decorInsets.left + decorInsets.right + params.leftMargin;
                margin = params.rightMargin;
                break;
            }
        }
        return size + margin;
    }

    /**
     * Start edge minus leading inset and margin. Example: left 100, inset 4 and margin 8 give 88.
     */
    public final int getDecoratedStartWithMargin(View view) {
        int start;
        int margin;
        switch (this.orientation) {
            case 0: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                start = view.getLeft() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.left;
                margin = params.leftMargin;
                break;
            }
            default: {
                ViewGroup.MarginLayoutParams params = (RecyclerLayoutParams) view.getLayoutParams();
                start = view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top;
                margin = params.topMargin;
                break;
            }
        }
        return start - margin;
    }

    /**
     * Full width or height of the layout manager, padding included.
     */
    public final int getTotalSpace() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.mWidth;
            default:
                return this.layoutManager.mHeight;
        }
    }

    /**
     * Size minus the trailing padding. Example: width 1080 with right padding 24 gives 1056.
     */
    public final int getAvailableSpace() {
        RecyclerView.LayoutManager lm = this.layoutManager;
        int size;
        int padding;
        switch (this.orientation) {
            case 0:
                size = lm.mWidth;
                padding = lm.getPaddingRight();
                break;
            default:
                size = lm.mHeight;
                padding = lm.getPaddingBottom();
                break;
        }
        return size - padding;
    }

    public final int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getPaddingBottom();
        }
    }

    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.mWidthMode;
            default:
                return this.layoutManager.mHeightMode;
        }
    }

    public final int getEndPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return this.layoutManager.getPaddingTop();
        }
    }

    /**
     * Size minus padding on both sides. Example: width 1080 with 24 on each side gives 1032.
     */
    public final int getRemainingSpace() {
        RecyclerView.LayoutManager lm = this.layoutManager;
        int space;
        int padding;
        switch (this.orientation) {
            case 0:
                space = lm.mWidth - lm.getPaddingLeft();
                padding = lm.getPaddingRight();
                break;
            default:
                space = lm.mHeight - lm.getPaddingTop();
                padding = lm.getPaddingBottom();
                break;
        }
        return space - padding;
    }

    /**
     * Fills the shared tempRect with the decorated bounds plus margins, then reads right or
     * bottom. The rect is overwritten on every call, so use the returned int rather than the rect.
     */
    public final int getDecoratedEnd(View view) {
        Rect tempRect_bounds = this.tempRect;
        RecyclerView.LayoutManager lm = this.layoutManager;
        switch (this.orientation) {
            case 0:
                lm.getDecoratedBoundsWithMargins(view, tempRect_bounds);
                return tempRect_bounds.right;
            default:
                lm.getDecoratedBoundsWithMargins(view, tempRect_bounds);
                return tempRect_bounds.bottom;
        }
    }

    public final int getDecoratedStart(View view) {
        Rect tempRect_bounds = this.tempRect;
        RecyclerView.LayoutManager lm = this.layoutManager;
        switch (this.orientation) {
            case 0:
                lm.getDecoratedBoundsWithMargins(view, tempRect_bounds);
                return tempRect_bounds.left;
            default:
                lm.getDecoratedBoundsWithMargins(view, tempRect_bounds);
                return tempRect_bounds.top;
        }
    }

    /**
     * Shifts every child along the axis by amount pixels.
     */
    public final void offsetChildren(int amount) {
        switch (this.orientation) {
            case 0:
                this.layoutManager.offsetChildrenHorizontal(amount);
                return;
            default:
                this.layoutManager.offsetChildrenVertical(amount);
                return;
        }
    }
}
