/*
 * Measures child views and the parent along one axis of a RecyclerView layout manager: axis 0 is
 * horizontal, and any other value is vertical. Child edges include decorations and margins, while
 * the parent bounds exclude padding, so callers can compare a child's outer extent with the usable
 * area.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OrientationHelper2 {
    public final int axis;
    public final RecyclerView.LayoutManager helper;

    public OrientationHelper2(RecyclerView.LayoutManager layoutManager, int axis) {
        this.axis = axis;
        this.helper = layoutManager;
    }

    /**
     * Outer end of the child: its decorated right or bottom plus the end margin. For example, a
     * decorated right of 300 with rightMargin 8 gives 308. The child must carry
     * RecyclerView.LayoutParams, or the cast fails.
     */
    public final int getEndEdge(View view) {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return this.helper.getDecoratedRight(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;
            default:
                return this.helper.getDecoratedBottom(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
        }
    }

    /**
     * Outer start of the child: its decorated left or top minus the start margin. For example, a
     * decorated left of 20 with leftMargin 8 gives 12.
     */
    public final int getStartEdge(View view) {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return this.helper.getDecoratedLeft(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
            default:
                return this.helper.getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
        }
    }

    // The parent's end: its size minus the end padding.
    public final int getTotalSpace() {
        int axis = this.axis;
        switch (axis) {
            case 0:
                // For example, a width of 1080 with right padding 16 gives 1064.
                return (this.helper.getWidth() - this.helper.getPaddingRight());
            default:
                return (this.helper.getHeight() - this.helper.getPaddingBottom());
        }
    }

    // The parent's start: its start padding.
    public final int getEndPadding() {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return this.helper.getPaddingLeft();
            default:
                return this.helper.getPaddingTop();
        }
    }
}
