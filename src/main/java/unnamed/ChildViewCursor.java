package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Hands out child views one position at a time, either from a list of scrap view holders or
 * from the recycler.
 */
public final class ChildViewCursor {
    public boolean pending;
    public int count;
    public int offsetX;
    /** Current position represented through this cursor, or -1 if no more can be provided. */
    public int targetPosition;
    /** Direction in which the cursor advances; added to the position after each recycler view. */
    public int step;
    public int offsetY;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    /** Scrap view holders to serve views from, or null to obtain views from the recycler. */
    public List scrapViews;
    public boolean hasMore;

    /**
     * Moves {@link #targetPosition} to the nearest scrap view position at or beyond it in the
     * cursor's direction, ignoring the given view; -1 if there is none.
     *
     * @param view View to be left out of the search.
     */
    public final void refreshPositionFrom(View view) {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0, cnt = scrapViews.size(); i < cnt; ++i) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) scrapViews.get(i);
            View child = holder.itemView;
            RecyclerLayoutParams lp = (RecyclerLayoutParams) child.getLayoutParams();

            // Removed holders and the view just served are never chosen.
            if (child == view || lp.viewHolder.isRemoved()) {
                continue;
            }

            // Multiplying by step makes positions behind the cursor negative in either direction.
            // Example: target 5, step -1: position 3 gives 2 and can win, position 7 gives -2 and
            // is skipped.
            final int distance = (lp.viewHolder.getLayoutPosition() - targetPosition) * step;
            if (distance >= 0 && distance < bestDistance) {
                best = child;
                bestDistance = distance;
                if (distance == 0) {
                    break; // We can't be any closer to avoid scan.
                }
            }
        }
        // With no candidate left, -1 marks the scrap list as exhausted.
        if (best == null) {
            targetPosition = -1;
        } else {
            targetPosition = ((RecyclerLayoutParams) best.getLayoutParams()).viewHolder.getLayoutPosition();
        }
    }

    /**
     * Fetches the current view from the cursor position.
     * In the non-scrapped cursor, will always return a view at the content position.
     * In the scrapped cursor, may return {@code null} if the current position is not available.
     *
     * @param recycler recycler cache to obtain the views from
     * @return the view at the current position, or {@code null} if no scrap view matches it
     */
    public final View nextView(androidx.recyclerview.widget.f recycler) {
        // In this branch the position moves only through refreshPositionFrom, never by step.
        if (scrapViews != null) {
            // Scrapping on, iterate while there's something to serve.
            for (int i = 0, cnt = scrapViews.size(); i < cnt; ++i) {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) scrapViews.get(i);
                final View view = holder.itemView;
                RecyclerLayoutParams lp = (RecyclerLayoutParams) view.getLayoutParams();
                // Removed holders are never served, even when their layout position matches.
                if (lp.viewHolder.isRemoved()) {
                    continue;
                }
                if (targetPosition == lp.viewHolder.getLayoutPosition()) {
                    // Suitable candidate, refresh the position so cursor doesn't return this view later.
                    refreshPositionFrom(view);
                    return view;
                }
            }
            // No matching views, return null.
            return null;
        } else {
            // Here the position only moves by step after each fetch, so it never becomes -1 in
            // this branch.
            final RecyclerView.ViewHolder holder =
                    recycler.k(targetPosition, Long.MAX_VALUE /* Ignore deadlines */);
            targetPosition += step;
            return holder.itemView;
        }
    }
}
