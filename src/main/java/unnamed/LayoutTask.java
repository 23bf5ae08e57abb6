/*
 * Gets a RecyclerView laid out. It runs the layout at once through RecyclerLayouts.dispatch when
 * allowed; otherwise it sets a flag on the view and asks Android to schedule a layout pass.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public final class LayoutTask extends RunnableTask {
    public final RecyclerView recyclerView;

    public LayoutTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void layoutOrRequest() {
        boolean z = RecyclerView.E0;
        RecyclerView recyclerView = this.recyclerView;
        // The direct path needs the static flag and both instance flags to be set. If any one of
        // them is false, the code falls back to requestLayout.
        if (z && recyclerView.t && recyclerView.s) {
            Recycler recycler = recyclerView.i;
            // Reading the static field makes sure its holder class is initialised.
            Field field = ReflectionFields.cachedField;
            RecyclerLayouts.dispatch(recyclerView, recycler);
            return;
        }
        recyclerView.A = true;
        recyclerView.requestLayout();
    }
}
