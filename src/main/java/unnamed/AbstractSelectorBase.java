/*
 * Both constructors pass 0 to AbstractHolder, so the int argument has no effect.
 */
package unnamed;

public abstract class AbstractSelectorBase extends AbstractHolder {
    public AbstractSelectorBase() {
        super(0);
    }

    public AbstractSelectorBase(int unused) {
        super(0);
    }
}
