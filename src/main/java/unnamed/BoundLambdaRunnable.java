package unnamed;

import android.view.View;

/**
 * Runnables bound to one object, told apart by kind. Kind 20 redraws the bound view (the
 * schedule timeline's 30-second refresh of the now line).
 */
public final class BoundLambdaRunnable implements Runnable {
    public final int kind;
    public final Object bound;

    public BoundLambdaRunnable(int kind, Object bound) {
        this.kind = kind;
        this.bound = bound;
    }

    @Override
    public final void run() {
        ((View) this.bound).invalidate();
    }
}
