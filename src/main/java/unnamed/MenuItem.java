package unnamed;

import java.util.Objects;

/**
 * A pair of two values (kotlin.Pair). As a menu entry or dialog button, first is the label and
 * second the action (a Thunk/Action) run when it is chosen. It also carries (start, end) time
 * windows, (folder, file) recording parts and (index, progress) resume targets.
 */
public final class MenuItem {
    public final Object first;
    public final Object second;

    public MenuItem(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuItem)) {
            return false;
        }
        MenuItem that = (MenuItem) other;
        return Objects.equals(this.first, that.first) && Objects.equals(this.second, that.second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.first) * 31 + Objects.hashCode(this.second);
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
