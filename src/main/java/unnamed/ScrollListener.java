package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Watches the episode list of the series details: once it is scrolled away from the top, the plot
 * and cast fold away so more episodes fit; back at the top they show again.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final VodBrowser browser;

    public ScrollListener(VodBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // -1 asks whether the list can still scroll up, i.e. whether it is away from the top.
        int visibility = recyclerView.canScrollVertically(-1) ? View.GONE : View.VISIBLE;
        if (this.browser.detailPlot.getVisibility() != visibility) {
            this.browser.detailPlot.setVisibility(visibility);
            this.browser.detailCast.setVisibility(visibility);
        }
    }
}
