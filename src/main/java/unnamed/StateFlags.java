/*
 * Mutable holder for three flags and a count, with no behavior.
 */
package unnamed;

public final class StateFlags {
    public boolean flagOne;
    public boolean flagTwo;
    public int count;
    public boolean flagThree;
}
