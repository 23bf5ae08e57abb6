/*
 * Runs a deferred response to a named settings choice. The response is set by kind when the
 * callback is built. Kind 0 applies the choice and any other kind reverts it. In both cases the
 * settings panel is then hidden and the chained action runs, so the chained action always sees the
 * panel already closed.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

public final class DeferredActionCallback implements Action {
    public final int kind;
    public final MainActivity activity;
    public final String name;
    public final Action next;

    public DeferredActionCallback(MainActivity mainActivity, String name, Action next, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.name = name;
        this.next = next;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 is matched explicitly, so every other kind value, not just 1, takes the
        // revert path.
        switch (this.kind) {
            case 0: {
                this.activity.applyChoice(this.name);
                this.activity.hideSettingsPanel();
                this.next.invoke();
                return VoidResult.UNIT;
            }
            default: {
                this.activity.revertChoice(this.name);
                this.activity.hideSettingsPanel();
                this.next.invoke();
                return VoidResult.UNIT;
            }
        }
    }
}
