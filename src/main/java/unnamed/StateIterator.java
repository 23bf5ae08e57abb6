/*
 * Implements an iterator driven by a state code. State 0 means the next step must run. State 1
 * means values are read from iterator, and 2 means that iterator has a value ready. State 3 means
 * one pending value is ready, 4 means finished and 5 means a step is running or has failed.
 * hasNext runs nextSource to advance; accept ends the iteration.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class StateIterator implements Iterator, StreamSource {
    public int state;
    public Object pending;
    public Iterator iterator;
    public StreamSource nextSource;

    @Override
    public final EmptyContext getSource() {
        return EmptyContext.INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
        // A failure result is rethrown; otherwise the iterator moves to the finished state 4.
        AppUtils.throwIfFailure(obj);
        this.state = 4;
    }

    public final RuntimeException stateException() {
        int i = this.state;
        // Finished (4) means plain exhaustion. Running or failed (5) and any unknown code are
        // reported as illegal states.
        if (i == 4) {
            return new NoSuchElementException();
        }
        if (i == 5) {
            return new IllegalStateException("Iterator has failed.");
        }
        return new IllegalStateException("Unexpected state of the iterator: " + this.state);
    }

    @Override
    public final boolean hasNext() {
        while (true) {
            int i = this.state;
            if (i != 0) {
                if (i == 1) {
                    Iterator it = this.iterator;
                    it.getClass();
                    if (it.hasNext()) {
                        this.state = 2;
                        return true;
                    }
                    // When the sub-iterator is exhausted, it is dropped and control falls through
                    // to run the next step, just as in state 0.
                    this.iterator = null;
                } else {
                    if (i == 2 || i == 3) {
                        return true;
                    }
                    if (i != 4) {
                        throw stateException();
                    }
                    return false;
                }
            }
            // Marks the state as running, then takes and clears nextSource before calling it.
            // nextSource must be non-null here, and the step must change the state. The loop
            // re-reads the state it leaves; if the step leaves 5, the next pass throws "Iterator
            // has failed."
            this.state = 5;
            StreamSource next = this.nextSource;
            next.getClass();
            this.nextSource = null;
            next.accept(VoidResult.UNIT);
        }
    }

    @Override
    public final Object next() {
        int i = this.state;
        if (i == 0 || i == 1) {
            if (hasNext()) {
                // hasNext has moved the state to 2, 3 or 4, so this recursion takes one of the
                // direct branches below.
                return next();
            }
            throw new NoSuchElementException();
        }
        if (i == 2) {
            // Returning to state 1 makes the following hasNext ask the sub-iterator again.
            this.state = 1;
            Iterator it = this.iterator;
            it.getClass();
            return it.next();
        }
        if (i == 3) {
            this.state = 0;
            Object obj = this.pending;
            // Clears pending so the returned value is no longer referenced, then returns to state
            // 0 so the next step runs.
            this.pending = null;
            return obj;
        }
        throw stateException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
