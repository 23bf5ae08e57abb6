/*
 * Interface pairing an EmptyContext accessor, getSource(), with an accept(Object) input method.
 */
package unnamed;

public interface StreamSource {
    EmptyContext getSource();

    void accept(Object obj);
}
