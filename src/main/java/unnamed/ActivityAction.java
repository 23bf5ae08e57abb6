/*
 * Wraps one of three activity actions as a deferred Thunk, chosen by kind: open a channel while
 * keeping the saved focus view, refresh the playing channel if it matches the request, or just
 * open the channel. Every invoke returns VoidResult.UNIT.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.MainActivity;

public final class ActivityAction implements Thunk {
    public final int kind;
    public final MainActivity activity;
    public final Channel request;

    public ActivityAction(MainActivity mainActivity, Channel channel, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.request = channel;
    }

    @Override // unnamed.Thunk
    public final Object invoke() {
        int i = this.kind;
        Channel channel = this.request;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // Open the channel while keeping the previously focused view.
                View view = mainActivity.savedFocusView;
                mainActivity.openChannel(channel);
                // The view is read before openChannel and written back after it, so whatever
                // openChannel leaves in savedFocusView is replaced by the earlier view, and a
                // kind-2 UiActions for that view is stored.
                mainActivity.savedFocusView = view;
                mainActivity.focusRestoreAction = new UiActions(mainActivity, view, 2);
                break;
            case 1:
                Channel channel2 = mainActivity.currentChannel;
                // Refreshes only when the request's streamId equals the playing channel's and the
                // activity is not busy. A null current channel or a different stream does nothing.
                if (channel2 != null && channel2.streamId == channel.streamId && !mainActivity.isBusy()) {
                    mainActivity.refreshChannel();
                }
                break;
            default:
                mainActivity.openChannel(channel);
                break;
        }
        return VoidResult.UNIT;
    }
}
