/*
 * Base type whose string form is the string form of whatever delegate() returns.
 */
package unnamed;

public abstract class AbstractDelegate {

    public abstract Object delegate();

    public String toString() {
        return delegate().toString();
    }
}
