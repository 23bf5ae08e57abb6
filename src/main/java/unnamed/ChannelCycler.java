/*
 * Moves the activity's primary or secondary channel selection by a signed step through a fixed
 * channel list, wrapping at both ends, then asks the activity to redraw. Kind 0 moves the primary
 * selection and any other kind the secondary. invoke takes the step as an Integer and reads the
 * current selection from the activity's state store, which must already be set.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.ArrayList;

public final class ChannelCycler implements Callback {

    public final int kind;
    public final ArrayList channels;
    public final MainActivity activity;

    public ChannelCycler(ArrayList channels, MainActivity activity, int kind) {
        this.kind = kind;
        this.channels = channels;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        int kind = this.kind;
        boolean refresh = true;
        switch (kind) {
            case 0: {
                int step = (Integer) p0;
                StateStore state = this.activity.state;
                if (state == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }

                // A current selection that is not in the list (indexOf gives -1) is treated as the
                // first entry, so stepping starts from index 0.
                int idx = this.channels.indexOf(state.primarySelection());
                if (idx < 0) {
                    idx = 0;
                }

                idx += step;
                int size = this.channels.size();

                // Wrap around in both directions.
                idx %= size;
                // Java's remainder keeps the sign of idx. The shifted mask is all ones only when
                // idx is negative, so size is added back just then. With 5 channels, index 0 and
                // step -1: -1 % 5 = -1, and adding 5 gives 4, the last channel. An empty list
                // makes the remainder throw ArithmeticException.
                idx += size & ((idx ^ size) & (-idx | idx)) >> 31;

                this.activity.selectPrimary((String) this.channels.get(idx));
                this.activity.refreshView(refresh);
                return VoidResult.UNIT;
            }
            default: {
                int step = (Integer) p0;
                StateStore state = this.activity.state;
                if (state == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }

                int idx = this.channels.indexOf(state.secondarySelection());
                if (idx < 0) {
                    idx = 0;
                }

                idx += step;
                int size = this.channels.size();

                // Wrap around in both directions.
                idx %= size;
                // The same wrap as the primary branch, applied to the secondary selection.
                idx += size & ((idx ^ size) & (-idx | idx)) >> 31;

                this.activity.selectSecondary((String) this.channels.get(idx));
                this.activity.refreshView(refresh);
                return VoidResult.UNIT;
            }
        }
    }
}
