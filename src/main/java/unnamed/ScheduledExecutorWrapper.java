/*
 * Wraps a ScheduledExecutorService so that each scheduled task runs inside this package's future
 * types. Each returned ScheduledFuture pairs that future with the delegate's own ScheduledFuture.
 * One-shot schedules build a CallableFuture, so its run, cancellation and interruption handling
 * apply. Periodic schedules wrap the Runnable in a RunnableCallable. ForwardingExecutor receives
 * the same delegate for the methods not overridden here.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorWrapper extends ForwardingExecutor implements ScheduledExecutorService {
    /**
     * Kept as a ScheduledExecutorService so the schedule methods can reach it; the superclass gets
     * the same object.
     */
    public final ScheduledExecutorService delegate;

    public ScheduledExecutorWrapper(ScheduledExecutorService scheduledExecutorService) {
        super(scheduledExecutorService);
        this.delegate = scheduledExecutorService;
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        // Executors.callable adapts the Runnable into a Callable whose result is null.
        CallableFuture callableFuture = new CallableFuture(Executors.callable(runnable, null));
        return new ScheduledFutureWrapper(callableFuture, this.delegate.schedule(callableFuture, j, timeUnit));
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        // Periodic tasks cannot use CallableFuture, because its run clears task and every later
        // run would do nothing. The RunnableCallable is both what is scheduled and what the
        // wrapper holds.
        RunnableCallable runnableCallable = new RunnableCallable(runnable);
        return new ScheduledFutureWrapper(runnableCallable, this.delegate.scheduleAtFixedRate(runnableCallable, j, j2, timeUnit));
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        RunnableCallable runnableCallable = new RunnableCallable(runnable);
        return new ScheduledFutureWrapper(runnableCallable, this.delegate.scheduleWithFixedDelay(runnableCallable, j, j2, timeUnit));
    }

    @Override // java.util.concurrent.ScheduledExecutorService
    public final ScheduledFuture schedule(Callable callable, long j, TimeUnit timeUnit) {
        CallableFuture callableFuture = new CallableFuture(callable);
        return new ScheduledFutureWrapper(callableFuture, this.delegate.schedule(callableFuture, j, timeUnit));
    }
}
