package unnamed;

import android.view.View;

/**
 * axis 0 measures horizontally. Any other value measures vertically.
 */
public final class OrientationHelper2 {
    public final int axis;
    public final androidx.recyclerview.widget.e helper;

    public OrientationHelper2(androidx.recyclerview.widget.e layoutManager, int axis) {
        this.axis = axis;
        this.helper = layoutManager;
    }

    /**
     * End edge including the decoration inset and margin. For example, right 100, inset 4 and
     * margin 8 give 112.
     */
    public final int a(View view) {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return ((view.getRight() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.right) + ((RecyclerLayoutParams) view.getLayoutParams()).rightMargin);
            default:
                return ((view.getBottom() + ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.bottom) + ((RecyclerLayoutParams) view.getLayoutParams()).bottomMargin);
        }
    }

    /**
     * Start edge minus the decoration inset and margin. For example, left 20, inset 4 and margin 8
     * give 8.
     */
    public final int b(View view) {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return ((view.getLeft() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.left) - ((RecyclerLayoutParams) view.getLayoutParams()).leftMargin);
            default:
                return ((view.getTop() - ((RecyclerLayoutParams) view.getLayoutParams()).decorInsets.top) - ((RecyclerLayoutParams) view.getLayoutParams()).topMargin);
        }
    }

    public final int c() {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return (this.helper.m - this.helper.A());
            default:
                return (this.helper.n - this.helper.y());
        }
    }

    public final int d() {
        int axis = this.axis;
        switch (axis) {
            case 0:
                return this.helper.z();
            default:
                return this.helper.B();
        }
    }
}
