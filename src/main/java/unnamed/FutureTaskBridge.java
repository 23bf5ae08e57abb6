/*
 * Adapts a RunnableCallable to AbstractFutureBase: runTask runs the callable and returns null, and
 * the success and failure callbacks copy the outcome into a DeferredFuture. future and
 * resultFuture hold the same DeferredFuture given to the constructor, and each callback clears
 * that future's task field before completing it.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Runs {@link #callable} and completes {@link #resultFuture} with the outcome.
 */
public final class FutureTaskBridge extends AbstractFutureBase {

    public final DefaultSignal defaultContext = DefaultSignal.INSTANCE;
    public final DeferredFuture future;
    public final DeferredFuture resultFuture;
    public final RunnableCallable callable;

    public FutureTaskBridge(DeferredFuture newFuture, RunnableCallable newCallable) {
        super();

        resultFuture = newFuture;
        future = newFuture;
        callable = newCallable;

    }

    @Override
    public final void onFailure(Throwable exception) {
        future.task = null;

        if (exception instanceof ExecutionException) {

            // An ExecutionException is unwrapped, so the future fails with its cause rather than
            // the wrapper.
            future.setException(((ExecutionException) exception).getCause());

        } else if (exception instanceof CancellationException) {

            // Cancellation becomes cancel(false) on the future instead of being stored as a
            // failure.
            future.cancel(false);

        } else {

            future.setException(exception);

        }
    }

    @Override
    public final void onSuccess(Object arg) {

        future.task = null;
        resultFuture.set(arg);

    }

    @Override
    public final boolean isDone() {

        return future.isDone();

    }

    @Override
    public final Object runTask() {
        callable.call();
        return null;
    }

    @Override
    public final String describe() {
        return callable.toString();
    }

}
