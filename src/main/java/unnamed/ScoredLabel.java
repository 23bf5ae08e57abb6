/*
 * Immutable holder that pairs a double value with a label string and an enabled flag.
 */
package unnamed;

public final class ScoredLabel {
    public final double value;
    public final String label;
    public final boolean enabled;

    public ScoredLabel(double value, String label, boolean enabled) {
        this.value = value;
        this.label = label;
        this.enabled = enabled;
    }
}
