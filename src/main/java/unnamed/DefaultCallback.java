package unnamed;

import java.util.Collections;

/**
 * The EPG grid's default callbacks until the activity sets its own: 0 (programme chosen) and 1
 * (row changed) do nothing; 2 (load a channel's programmes) gives an empty list.
 */
public final class DefaultCallback implements Callback {
    public final int kind;

    public DefaultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        if (this.kind == 2) {
            return Collections.emptyList();
        }
        return VoidResult.UNIT;
    }
}
