/*
 * Uncaught-exception handler that logs the crash under the "IPTV" tag and asks AppUtils to
 * relaunch the app. It then pauses briefly, passes the exception to the handler it replaced, and
 * finally kills its own process.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashReportingHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.context = context;
        this.previousHandler = previousHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        Context context = this.context;
        Thread.UncaughtExceptionHandler previousHandler = this.previousHandler;
        try {
            Log.e("IPTV",
                    "CRASH on " + thread.getName() + ": " + e.getClass().getSimpleName() + ": " + e.getMessage()
                    + " - relaunching", e);
            // A null context throws here. The catch below swallows that, so the handover still
            // happens.
            context.getClass();
            AppUtils.relaunchApp(context, "crash");
        } catch (Throwable ignored) {
            // Failing to log or relaunch must not stop the handover below.
        }
        try {
            // Waits 200 ms after the relaunch request before the previous handler runs. An
            // interrupt just cuts the wait short.
            Thread.sleep(200L);
        } catch (InterruptedException ignored) {
        }
        // A null previous handler is allowed and simply skipped.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
        // Reached after the previous handler returns, or at once when there is none.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
