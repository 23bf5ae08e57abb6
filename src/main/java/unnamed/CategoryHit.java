/*
 * Value object pairing a Category with a kind string, with equality and hash code built from both
 * fields.
 */
package unnamed;

/**
 * A category hit or match
 */
public final class CategoryHit extends Equivalent {
    public final Category category;
    public final String kind;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof CategoryHit) && Intrinsics.areEqual(this.category, ((CategoryHit) obj).category) && this.kind.equals(((CategoryHit) obj).kind);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.category.hashCode() * 31) + this.kind.hashCode();
    }

    @Override
    public final String toString() {
        return "CategoryHit(category=" + this.category + ", kind=" + this.kind + ")";
    }

    public CategoryHit(Category category, String kind) {
        // A null category throws here, while kind is not checked.
        category.getClass();
        this.category = category;
        this.kind = kind;
    }
}
