/*
 * Recomputes a FadeHost's scrollbar geometry whenever attach is called with a RecyclerView. For
 * each axis it decides whether the content overflows a track long enough to hold a thumb. It then
 * sets the thumb centre and length of each scrollable axis from the scroll offset and range. With
 * no scrollable axis the host goes to state 0. Otherwise state 0 or 1 becomes 1, and any other
 * state is kept.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollThumbListener extends RecyclerAttacher {

    public final FadeHost scrollBar;

    public ScrollThumbListener(FadeHost fadeHost) {
        this.scrollBar = fadeHost;
    }

    @Override
    public final void attach(RecyclerView recyclerView) {
        int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        FadeHost fadeHost = this.scrollBar;
        int minTrack = fadeHost.minTrack;
        int computeVerticalScrollRange = fadeHost.recyclerView.computeVerticalScrollRange();
        int verticalTrack = fadeHost.verticalTrack;
        boolean horizontal = false;
        // An axis counts as scrollable only if its content range exceeds the track and the track
        // is at least minTrack long.
        fadeHost.verticalScrollable = ((computeVerticalScrollRange + (-verticalTrack)) > 0) && verticalTrack >= minTrack;
        int computeHorizontalScrollRange = fadeHost.recyclerView.computeHorizontalScrollRange();
        int horizontalTrack = fadeHost.horizontalTrack;
        if (((computeHorizontalScrollRange - horizontalTrack) > 0) && horizontalTrack >= minTrack) {
            horizontal = true;
        }
        fadeHost.horizontalScrollable = horizontal;

        if (!fadeHost.verticalScrollable && !fadeHost.horizontalScrollable) {
            if (fadeHost.state != 0) {
                fadeHost.setState(0);
                return;
            }
            return;
        }
        // Thumb position and length scale the visible track by the content range
        if (fadeHost.verticalScrollable) {
            float verticalSize = verticalTrack;
            // This gives the thumb centre. With track 100 and range 400, offset 0 gives (50 + 0) *
            // 100 / 400 = 12, and the last offset, 300, gives 87, where a thumb of length 25
            // reaches the track end.
            fadeHost.verticalThumbPos = (int) (((verticalSize / 2.0f) + computeVerticalScrollOffset) * verticalSize / computeVerticalScrollRange);
            // The length is the visible share of the track in integer pixels, for example 100 *
            // 100 / 400 = 25, capped at the full track.
            fadeHost.verticalThumbLen = Math.min(verticalTrack, (verticalTrack * verticalTrack) / computeVerticalScrollRange);
        }
        if (fadeHost.horizontalScrollable) {
            float horizontalSize = horizontalTrack;
            float horizontalOffset = computeHorizontalScrollOffset;
            fadeHost.horizontalThumbPos = (int) (((horizontalSize / 2.0f) + horizontalOffset) * horizontalSize / computeHorizontalScrollRange);
            fadeHost.horizontalThumbLen = Math.min(horizontalTrack, (horizontalTrack * horizontalTrack) / computeHorizontalScrollRange);
        }
        int state = fadeHost.state;
        if (state == 0 || state == 1) {
            fadeHost.setState(1);
        }
    }
}
