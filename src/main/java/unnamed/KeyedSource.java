/*
 * Holds a Source together with the id string given as its name.
 */
package unnamed;

public final class KeyedSource implements SourceProvider {
    public final String name;
    public final Source source;

    public KeyedSource(Source source, int x, int y, String id) {
        this.source = source;
        this.name = id;
    }
}
