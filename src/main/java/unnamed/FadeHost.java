package unnamed;

import android.animation.ValueAnimator;

/**
 * The fade state of a scroll thumb (RecyclerView's FastScroller) as ScheduledTask case 0 reads
 * it: the alpha animator and the show state (1 fading in, 2 visible, 3 fading out).
 */
public final class FadeHost {
    public final ValueAnimator animator;
    public int state;

    public FadeHost(ValueAnimator animator) {
        this.animator = animator;
    }
}
