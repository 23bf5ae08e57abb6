/*
 * Abstract subclass of Intrinsics that declares no members of its own.
 */
package unnamed;

public abstract class CollectionsBaseHelper extends Intrinsics {}
