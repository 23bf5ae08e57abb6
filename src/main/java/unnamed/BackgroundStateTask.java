/*
 * Runnable that defers one of two calls on a BackgroundThreadStateHandler and passes along the
 * stored task object. The kind chosen at construction picks the call: 0 runs handler.a(task), and
 * every other value, not only 1, runs handler.b(task).
 */
package unnamed;

import androidx.media3.common.util.BackgroundThreadStateHandler;

public final class BackgroundStateTask implements Runnable {
    public final int kind;
    public final BackgroundThreadStateHandler handler;
    public final Object task;

    public BackgroundStateTask(BackgroundThreadStateHandler backgroundThreadStateHandler, Object obj, int i) {
        this.kind = i;
        this.handler = backgroundThreadStateHandler;
        this.task = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.task;
        BackgroundThreadStateHandler backgroundThreadStateHandler = this.handler;
        switch (i) {
            case 0:
                backgroundThreadStateHandler.a(obj);
                return;
            default:
                backgroundThreadStateHandler.b(obj);
                return;
        }
    }
}
