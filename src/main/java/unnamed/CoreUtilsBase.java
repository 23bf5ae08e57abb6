/*
 * Abstract subclass of LangUtils that adds no members of its own.
 */
package unnamed;

public abstract class CoreUtilsBase extends LangUtils {}
