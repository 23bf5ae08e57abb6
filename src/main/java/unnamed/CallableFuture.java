/*
 * Wraps a Callable as a RunnableFuture. run hands the work to the FutureSync held in task, and
 * afterDone drops that reference once the future completes. A cancellation that asked for
 * interruption reaches the running task through interruptTask before the reference is cleared.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class CallableFuture extends AbstractFuture implements RunnableFuture, FutureHandle {
    public volatile FutureSync task;

    public CallableFuture(Callable callable) {
        this.task = new FutureSync(this, callable);
    }

    @Override // unnamed.AbstractFuture
    public final void afterDone() {
        Object result = this.value;
        if (result instanceof Cancellation && ((Cancellation) result).wasInterrupted) {
            InterruptibleTask futureSync = this.task;
            if (futureSync != null) {
                futureSync.interruptTask();
            }
        }
        this.task = null;
    }

    @Override // unnamed.AbstractFuture
    public final boolean isCancelled() {
        return this.value instanceof Cancellation;
    }

    @Override // unnamed.AbstractFuture
    public final String pendingToString() {
        FutureSync futureSync = this.task;
        if (futureSync != null) {
            return "task=[" + futureSync + "]";
        }
        return super.pendingToString();
    }

    /**
     * Clearing task after the run lets pendingToString fall back to the superclass, and it makes
     * any later run do nothing.
     */
    @Override // java.lang.Runnable
    public final void run() {
        InterruptibleTask futureSync = this.task;
        if (futureSync != null) {
            futureSync.run();
        }
        this.task = null;
    }
}
