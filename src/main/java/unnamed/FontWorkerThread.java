/*
 * Thread named fonts-androidx that, once started, lowers its own priority to 10 and then runs its
 * Runnable.
 */
package unnamed;

public final class FontWorkerThread extends Thread {
    public final int priority = 10;

    public FontWorkerThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
