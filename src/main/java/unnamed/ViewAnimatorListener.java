/*
 * Animation listener used with DefaultAnimator for item views, in two kinds picked by constructor
 * argument order. Kind 0 handles the end of a removal animation and kind 1 an addition animation.
 * Both detach from the view's property animator, report the holder finished, drop it from the
 * matching pending list and then call dispatchFinishedWhenDone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final int kind;
    public final DefaultAnimator adapter;
    public final androidx.recyclerview.widget.g viewHolder;
    public final View itemView;
    public final ViewPropertyAnimator animator;

    /**
     * Passing the animator before the item view selects kind 0; the reverse order selects kind 1.
     */
    public ViewAnimatorListener(DefaultAnimator adapter, androidx.recyclerview.widget.g viewHolder, ViewPropertyAnimator animator, View itemView) {
        this.kind = 0;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.animator = animator;
        this.itemView = itemView;
    }

    public ViewAnimatorListener(DefaultAnimator adapter, androidx.recyclerview.widget.g viewHolder, View itemView, ViewPropertyAnimator animator) {
        this.kind = 1;
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.itemView = itemView;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0: {
                DefaultAnimator adapter = this.adapter;
                androidx.recyclerview.widget.g viewHolder = this.viewHolder;
                ViewPropertyAnimator viewAnimator = this.animator;
                // A view's property animator is reused for later animations on that view, so the
                // listener is cleared to keep it from firing again.
                viewAnimator.setListener(null);
                View view = this.itemView;
                // Alpha is restored to 1 before the holder is reported finished.
                view.setAlpha(1.0f);
                adapter.dispatchFinished(viewHolder);
                adapter.removeAnimations.remove(viewHolder);
                adapter.dispatchFinishedWhenDone();
                break;
            }
            default: {
                DefaultAnimator adapter = this.adapter;
                androidx.recyclerview.widget.g viewHolder = this.viewHolder;
                ViewPropertyAnimator viewAnimator = this.animator;
                viewAnimator.setListener(null);
                adapter.dispatchFinished(viewHolder);
                adapter.addAnimations.remove(viewHolder);
                adapter.dispatchFinishedWhenDone();
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 1: {
                DefaultAnimator adapter = this.adapter;
                // Both kinds only null-check the adapter on start.
                adapter.getClass();
                break;
            }
            default: {
                DefaultAnimator adapter = this.adapter;
                adapter.getClass();
            }
        }
    }

    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 1: {
                View view = this.itemView;
                // A cancelled kind 1 animation still ends fully opaque; kind 0 defers to the
                // superclass.
                view.setAlpha(1.0f);
                break;
            }
            default: super.onAnimationCancel(animator);
        }
    }
}
