/*
 * Declares one abstract operation that subclasses implement to act on a supplied RecyclerView.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerAttacher {
    public abstract void attach(RecyclerView recyclerView);
}
