/*
 * Callback, called with a ChannelSlot, that clears MainActivity's pending selection and optionally
 * turns its active state off. It then opens the slot editor and records which view should regain
 * focus afterwards.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.MainActivity;

public final class MainActivityCallback implements Callback {
    public final MainActivity activity;
    public final boolean stopPlayer, showBanner, keepBadge;
    public final View focusView;

    public MainActivityCallback(MainActivity activity, boolean stopPlayer, boolean showBanner, boolean keepBadge, View focusView) {
        this.activity = activity;
        this.stopPlayer = stopPlayer;
        this.showBanner = showBanner;
        this.keepBadge = keepBadge;
        this.focusView = focusView;
    }

    @Override
    public final Object invoke(Object obj) {
        ChannelSlot slot = (ChannelSlot) obj;
        this.activity.pendingSelection = null;
        this.activity.pendingSelectionSource = null;
        // Both pending fields are nulled before onSelectionCleared runs, so that method sees no
        // selection.
        this.activity.onSelectionCleared();
        if (this.stopPlayer) {
            this.activity.setActiveState(false);
        }
        MainActivity.showSlotEditor(this.activity, slot, this.showBanner, null, this.keepBadge, 12);
        // Set after showSlotEditor returns, so the stored view reflects this callback's focusView.
        this.activity.lastFocusView = this.focusView;
        return VoidResult.UNIT;
    }
}
