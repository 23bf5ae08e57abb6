/*
 * Links one view holder's translate animation back to its DefaultAnimator. When the animation
 * ends, the listener detaches itself, finishes the holder, drops the holder from the pending move
 * animations and lets the animator report completion. When it is cancelled, it zeroes each axis
 * that was being moved. Android calls onAnimationEnd after onAnimationCancel, so a cancelled move
 * still goes through the end bookkeeping.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for an item's move animation: clears the translation when the animation is cancelled
 * and reports the finished move to the item animator when it ends.
 */
public final class AnimatorResetListener extends AnimatorListenerAdapter {
    public final View itemView;
    public final ViewPropertyAnimator animator;
    /**
     * Offsets the move started from. Zero means that axis was not moved, so cancelling leaves its
     * translation alone.
     */
    public final int translateX;
    public final int translateY;
    public final DefaultAnimator adapter;
    public final RecyclerView.ViewHolder viewHolder;

    public AnimatorResetListener(DefaultAnimator adapter, RecyclerView.ViewHolder holder, int translateX, View itemView, int translateY, ViewPropertyAnimator animator) {
        this.adapter = adapter;
        this.viewHolder = holder;
        this.translateX = translateX;
        this.itemView = itemView;
        this.translateY = translateY;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator anim) {
        // The listener is cleared first so that a later animation run on the same
        // ViewPropertyAnimator does not call back into this finished move.
        animator.setListener(null);
        adapter.finishAnimation(viewHolder);
        adapter.moveAnimations.remove(viewHolder);
        // This runs after the holder leaves moveAnimations, so the animator's check already sees
        // this move as done.
        adapter.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationCancel(Animator anim) {
        final View view = itemView;
        if (translateX != 0) {
            view.setTranslationX(0.0f);
        }
        if (translateY != 0) {
            view.setTranslationY(0.0f);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        adapter.getClass();
    }
}
