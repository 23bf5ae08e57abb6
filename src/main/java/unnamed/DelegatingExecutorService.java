/*
 * Wraps another ExecutorService so that lifecycle calls and raw execution go to the delegate,
 * while tasks are built here. Every submit variant runs through AbstractExecutorService, which
 * calls newTaskFor and so produces a CallableFutureTask, and then passes that task to execute on
 * the delegate. The results are cast to TaskFuture. close shuts the delegate down and blocks until
 * it terminates, but it never touches the common fork-join pool.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends AbstractExecutorService implements ClosableExecutorService, AutoCloseable {
    public final ExecutorService delegate;

    public DelegatingExecutorService(ExecutorService delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Works like submit(Callable) but returns the TaskFuture type directly, so callers need no
     * cast.
     */
    public final TaskFuture submitTask(Callable task) {
        return (TaskFuture) super.submit(task);
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }

    @Override
    public final void close() {
        // The shared common pool is never shut down, because other code may still be using it.
        if (this.delegate != ForkJoinPool.commonPool()) {
            boolean terminated = this.isTerminated();
            if (!terminated) {
                this.shutdown();
                boolean interrupted = false;
                // Waits in one-day slices until the delegate reports termination, so close returns
                // only after every running task has ended.
                while (!terminated) {
                    try {
                        terminated = this.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // The first interrupt escalates to shutdownNow, which tries to cancel
                        // running tasks. Later interrupts are absorbed and the wait simply
                        // continues.
                        if (!interrupted) {
                            this.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // Restores the interrupt status that was absorbed during the wait so that
                    // callers can still observe it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public final void execute(Runnable command) {
        this.delegate.execute(command);
    }

    @Override
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable command, Object value) {
        // A Runnable is adapted with Executors.callable, so its future yields the given value when
        // it completes.
        return new CallableFutureTask(Executors.callable(command, value));
    }

    @Override
    public final RunnableFuture newTaskFor(Callable task) {
        return new CallableFutureTask(task);
    }

    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final Future submit(Runnable task) {
        return (TaskFuture) super.submit(task);
    }

    @Override
    public final String toString() {
        return super.toString() + "[" + this.delegate + "]";
    }


    @Override
    public final Future submit(Runnable command, Object value) {
        return (TaskFuture) super.submit(command, value);
    }

    @Override
    public final Future submit(Callable task) {
        return (TaskFuture) super.submit(task);
    }
}
