/*
 * Holds shared static values that are set up when the class is first loaded: a null placeholder
 * and a SparseHolder built with 0. The static block runs once, on first access to either field.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {

    public static final Object placeholder = null;
    public static final SparseHolder sharedPool = new SparseHolder(0);

    static {
        ThreadFactoryImpl threadFactory = new ThreadFactoryImpl();
        LinkedBlockingDeque<Runnable> deque = new LinkedBlockingDeque<>();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        new ThreadPoolExecutor(0, 1, 10000L, unit, deque, threadFactory).allowCoreThreadTimeOut(true);
        new SharedHelper();
    }
}
