package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runnables of the VOD browser, picked by kind: 0 loads the category staged in pendingCategory
 * (posted with a delay on category focus, so fast scrolling loads only the last one); 2 puts
 * focus on the first poster after the grid was refilled.
 */
public final class FocusTask implements Runnable {
    public final VodBrowser browser;
    public final int kind;

    public FocusTask(VodBrowser browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VodBrowser browser = this.browser;
        switch (this.kind) {
            case 0: {
                int position = browser.pendingCategory;
                browser.pendingCategory = -1;
                if (position >= 0) {
                    browser.selectCategory(position);
                }
                return;
            }
            default: {
                RecyclerView grid = browser.gridList;
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(0);
                // Before the first row is laid out there is no holder; the grid itself takes
                // focus and hands it to a child.
                View target = holder != null ? holder.itemView : grid;
                target.requestFocus();
                return;
            }
        }
    }
}
