/*
 * Two shared marker instances, EMPTY and UNIT. UNIT is the value returned by the side-effect
 * thunks and callbacks, and kind 1 prints as kotlin.Unit. The class also hosts a lazily created
 * RecordSession singleton built from the application context.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class VoidResult {
    public static final VoidResult EMPTY = new VoidResult(0);
    public static final VoidResult UNIT = new VoidResult(1);
    public final int kind;

    public VoidResult(int i) {
        this.kind = i;
    }

    public RecordSession getInstance(Context applicationContext) {
        RecordSession instance = RecordSession.sInstance;
        if (instance == null) {
            // The second read under the lock keeps first callers that race here from each creating
            // a RecordSession.
            synchronized (this) {
                instance = RecordSession.sInstance;
                if (instance == null) {
                    instance = new RecordSession(Objects.requireNonNull(applicationContext.getApplicationContext()));
                    RecordSession.sInstance = instance;
                }
            }
        }
        return instance;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
