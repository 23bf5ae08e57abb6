/*
 * Abstract subclass that declares no members, adding nothing to its superclass.
 */
package unnamed;

public abstract class AbstractCollectionView extends jc {
}
