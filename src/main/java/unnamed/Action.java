package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A no-argument action (Kotlin's Function0): callers run it with invoke(). Every Thunk is an
 * Action, so menu items and settings rows take either.
 */
public interface Action extends Function0 {
}
