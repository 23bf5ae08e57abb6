/*
 * Click listener that calls its target action once per click.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.MainActivity;

// OnClickListener that runs a Thunk action
public final class ClickAction implements View.OnClickListener {
    /**
     * Action code kept with the listener; the target is invoked whatever this value is.
     */
    public final int action;
    public final Action target;

    public ClickAction(Action target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        if (this.action == 0 || this.action == 1) {
        }
        this.target.invoke();
    }
}
