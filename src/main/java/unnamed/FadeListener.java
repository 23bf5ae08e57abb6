/*
 * Handles the end of a fade animation on a FadeHost: an animated value of 0 sets state 0 and
 * dispatches it, any other value sets state 2 and redraws the view, and a cancelled run is
 * skipped.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FadeListener extends AnimatorListenerAdapter {
   public final FadeHost host;
   public boolean canceled = false;

   public FadeListener(FadeHost host) {
      this.host = host;
   }

   @Override
   public final void onAnimationCancel(Animator animator) {
      // Android calls onAnimationEnd after onAnimationCancel, so this flag turns that end call
      // into a no-op.
      this.canceled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      // Clearing the flag here lets the next run of the same animator be handled normally.
      if (this.canceled) {
         this.canceled = false;
      } else {
         FadeHost host = this.host;
         if ((Float)host.animator.getAnimatedValue() == 0.0F) {
            host.state = 0;
            host.dispatchState(0);
         } else {
            host.state = 2;
            host.view.invalidate();
         }

      }
   }
}
