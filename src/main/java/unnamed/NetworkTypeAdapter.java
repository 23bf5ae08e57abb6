/*
 * Relays network type changes from a NetworkTypeObserver to one of two bandwidth meters held in
 * target, where kind picks the meter type and the new type is passed unchanged to its static
 * method a.
 */
package unnamed;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter;

public final class NetworkTypeAdapter implements NetworkTypeObserver.Listener {
    public final int kind;
    public final Object target;

    public NetworkTypeAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNetworkTypeChanged(int networkType) {
        // Kind 0 needs a DefaultBandwidthMeter as target; any other kind casts target to
        // ExperimentalBandwidthMeter, so a mismatched pair throws ClassCastException.
        switch (kind) {
            case 0: {
                DefaultBandwidthMeter.a((DefaultBandwidthMeter) this.target, networkType);
                break;
            }
            default: {
                ExperimentalBandwidthMeter.a((ExperimentalBandwidthMeter) this.target, networkType);
                break;
            }
        }
    }
}
