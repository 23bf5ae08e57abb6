/*
 * Immutable value holding a category's id, name and sort number, with equality, hashing and text
 * form over all three fields, and a helper that copies one with a new name.
 */
package unnamed;

public final class Category {
    public final String id;
    public final String name;
    public final int sort;

    public Category(String id, String name, int sort) {
        // The getClass calls make a null id or name throw NullPointerException at construction.
        id.getClass();
        name.getClass();
        this.id = id;
        this.name = name;
        this.sort = sort;
    }

    // Copy of `receiver` with a different name.
    public static Category withName(Category receiver, String newName) {
        String id = receiver.id;
        int sort = receiver.sort;
        // The receiver and its id are null-checked here, and newName is checked by the
        // constructor.
        receiver.getClass();
        id.getClass();
        return new Category(id, newName, sort);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Category)) return false;
        Category that = (Category) other;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        return this.sort == that.sort;
    }

    @Override
    public final int hashCode() {
        // Combines id, then name through Strings.hashStep, then sort, the same three fields equals
        // compares.
        int h = Strings.hashStep(this.id.hashCode() * 31, 31, this.name);
        return Integer.hashCode(this.sort) + h;
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ", name=" + this.name + ", sort=" + this.sort + ")";
    }
}
