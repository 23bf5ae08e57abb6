package unnamed;

import java.util.TimeZone;

/**
 * Capture-less no-argument callbacks, told apart by kind. Kind 0 gives the device's own time
 * zone (ClockFormats keeps it lazily, before a chosen zone replaces the default). The other kinds
 * are the "do nothing" actions: menu buttons that only close their dialog (3, 6, 7, 10), the
 * default settings-row action (11), the PIN pad's default onComplete (12), the schedule store's
 * change listener (14) and the tails of image loads that need no follow-up (13, 15, 16, 17).
 */
public final class ConstantSupplier implements Thunk {
    public final int kind;

    public ConstantSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 0) {
            return TimeZone.getDefault();
        }
        return VoidResult.UNIT;
    }
}
