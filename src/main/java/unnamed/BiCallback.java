package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument callback (Kotlin's Function2); callers use invoke(a, b).
 */
public interface BiCallback extends Function2 {
}
