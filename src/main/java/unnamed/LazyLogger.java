/*
 * Creates the java.util.logging Logger for a class name on first request and caches it. getLogger
 * uses double-checked locking. The volatile field gives a lock-free fast path, and the second read
 * under the lock stops two racing threads from both creating the logger.
 */
package unnamed;

import java.util.logging.Logger;

public final class LazyLogger {
    public final Object lock = new Object();
    public volatile Logger logger;
    public final String className;
    public LazyLogger(Class<?> keyClass) {
        this.className = keyClass.getName();
    }
    public final Logger getLogger() {
        Logger existing = this.logger;
        if (existing != null) {
            return existing;
        }
        synchronized (this.lock) {
            existing = this.logger;
            if (existing != null) {
                return existing;
            }
            Logger created = Logger.getLogger(this.className);
            this.logger = created;
            return created;
        }
    }
}
