package unnamed;

/**
 * The app's no-argument callback (Kotlin's Function0); callers run it with invoke(). It extends
 * Action so a Thunk fits every place that takes an Action.
 */
public interface Thunk extends Action {
}
