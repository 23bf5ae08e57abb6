/*
 * Deferred UI step for a VOD browser, chosen by action. Action 0 selects a category in the
 * category adapter, 1 scrolls and focuses the grid, and any other value forces a category
 * reselect.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTask implements Runnable {

    public final VodBrowser browser;

    public final int position;

    public final int action;

    public RecyclerTask(VodBrowser vodBrowser, int i, int i2) {
        this.action = i2;
        this.browser = vodBrowser;
        this.position = i;
    }

    @Override
    public final void run() {
        int clampedPos;
        switch (this.action) {
            case 0:
                this.browser.categoryAdapter.setSelection(this.position);
                return;
            case 1:
                VodBrowser vb = this.browser;
                RecyclerView gridList = vb.gridList;
                // Clamps the target to the last grid index, and an empty grid counts as index 0.
                // For example, ten items and position 15 give 9. A negative position is passed on
                // unchanged.
                int lastIndex = vb.gridItems.size() - 1;
                if (lastIndex < 0) {
                    lastIndex = 0;
                }
                int requestedPos = this.position;
                if (requestedPos > lastIndex) {
                    clampedPos = lastIndex;
                } else {
                    clampedPos = requestedPos;
                }
                this.browser.scrollAndFocus(gridList, clampedPos);
                return;
            default:
                VodBrowser vb2 = this.browser;
                // Clearing the current selection first means selectCategory sees no category
                // chosen, even when position is the one already shown.
                vb2.selectedCategory = -1;
                vb2.selectCategory(this.position);
                return;
        }
    }
}
