package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The app's one-argument callback (Kotlin's Function1); callers use invoke(x). Extending Function1
 * lets a Callback go straight into the kotlin collection helpers (joinToString, compareBy).
 */
public interface Callback extends Function1 {
}
