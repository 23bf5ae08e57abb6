/*
 * Adapts a MultiTaskRunnable to Callable. call() runs it on the calling thread and returns null,
 * and anything run() throws propagates to the caller.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunnableCallable implements Callable {
    public final MultiTaskRunnable runnable;

    public RunnableCallable(MultiTaskRunnable multiTaskRunnable) {
        this.runnable = multiTaskRunnable;
    }

    @Override
    public final Object call() {
        this.runnable.run();
        return null;
    }
}
