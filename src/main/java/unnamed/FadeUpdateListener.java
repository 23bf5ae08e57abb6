/*
 * Applies each animation frame's value as the alpha of the host's two layers, then redraws the
 * host view.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class FadeUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
  public final FadeHost owner;

  public FadeUpdateListener(FadeHost owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator va) {
    // Scales the animated Float by 255 and truncates, so 0.5 gives 127 and 1.0 gives 255.
    int alpha = (int) (((Float) va.getAnimatedValue()).floatValue() * 255.0F);
    FadeHost host = this.owner;
    host.firstLayer.setAlpha(alpha);
    host.secondLayer.setAlpha(alpha);
    host.view.invalidate();
  }
}
