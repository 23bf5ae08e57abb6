/*
 * Holds per-component bookkeeping for one service link: queued tasks, whether it is bound, the
 * current connection and a retry counter, all tied to the component name given at construction.
 */
package unnamed;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ComponentConnection {
    public final ArrayDeque taskQueue = new ArrayDeque<>();
    public boolean bound = false;
    public Connection connection;
    public int retryCount = 0;
    public final ComponentName componentName;

    public ComponentConnection(ComponentName componentName) {
        this.componentName = componentName;
    }
}
