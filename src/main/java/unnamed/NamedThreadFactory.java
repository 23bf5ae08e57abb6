package unnamed;

import androidx.media3.common.util.Util;

import java.util.concurrent.ThreadFactory;

/**
 * Creates named threads through {@link Util}: kind 0 for single-thread executors, any other
 * kind for single-thread scheduled executors.
 */
public final class NamedThreadFactory implements ThreadFactory {

  public final String threadName;
  public final int kind;

  public NamedThreadFactory(String threadName, int kind) {
    this.kind = kind;
    this.threadName = threadName;
  }

  @Override
  public final Thread newThread(Runnable r) {
      int i = kind;
      String str = threadName;
      // Only kind 0 selects the single-thread executor helper. Every other value, negatives
      // included, selects the scheduled one.
      switch (i) {
          case 0:
              return Util._lambda$newSingleThreadExecutor$3(str, r);
          default:
              return Util._lambda$newSingleThreadScheduledExecutor$4(str, r);
      }
  }
}
