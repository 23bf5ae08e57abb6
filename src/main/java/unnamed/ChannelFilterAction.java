/*
 * Callback whose constructor picks one of two jobs. Kind 0 is a predicate over a Category that
 * answers Boolean: it keeps categories whose id is outside a given set, dropping adult ones as
 * well when enabled is true. Kind 1 runs a Thunk after taking the activity out of EPG pick mode.
 * It hides the guide first when enabled is true, then records a view as the last focused one. Both
 * kinds read fields of the MainActivity directly and fail with an exception when a required one is
 * unset.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.EpgGridView;
import com.prisalia.iptv.MainActivity;

import java.util.Set;

public final class ChannelFilterAction implements Callback {
    public final int kind;
    public final boolean enabled;
    public final MainActivity mainActivity;
    public final Object payload;

    public ChannelFilterAction(MainActivity mainActivity, Set set, boolean enabled) {
        this.kind = 0;
        this.payload = set;
        this.enabled = enabled;
        this.mainActivity = mainActivity;
    }

    public ChannelFilterAction(MainActivity mainActivity, boolean enabled, View view) {
        this.kind = 1;
        this.mainActivity = mainActivity;
        this.enabled = enabled;
        this.payload = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        boolean enabled = this.enabled;
        Object payload = this.payload;
        MainActivity activity = this.mainActivity;
        switch (i) {
            case 0: {
                boolean keep;
                Category category = (Category) obj;
                Set set = (Set) payload;
                // A listed id always drops the category, whether or not enabled is set. Example:
                // enabled true, id absent, not adult → true. The same with an adult channel →
                // false.
                if (!set.contains(category.id)) {
                    if (!enabled) {
                        keep = true;
                    } else if (activity.parental == null) {
                        Intrinsics.throwUninitializedProperty("parental");
                        throw null;
                    } else if (!ParentalControl.isAdultChannel(category)) {
                        keep = true;
                    } else {
                        keep = false;
                    }
                } else {
                    keep = false;
                }
                return Boolean.valueOf(keep);
            }
            default: {
                Thunk thunk = (Thunk) obj;
                View view = (View) payload;
                // A null thunk throws here, before any pick-mode state is touched.
                thunk.getClass();
                EpgGridView epgGridView = activity.epgGrid;
                if (epgGridView == null) {
                    Intrinsics.throwUninitializedProperty("epgGrid");
                    throw null;
                }
                // Clearing the grid's pick handler and pickAction before exitPickMode means later
                // grid picks no longer reach the old action.
                epgGridView.setOnPick((BinaryOperation) null);
                activity.pickAction = null;
                activity.exitPickMode();
                if (enabled) {
                    activity.setGuideVisible(false);
                }
                // The thunk runs only after pick mode has ended and the guide is hidden.
                thunk.invoke();
                // This is set after the thunk, so the given view replaces any focus the thunk
                // recorded.
                activity.lastFocusedView = view;
                return VoidResult.UNIT;
            }
        }
    }
}
