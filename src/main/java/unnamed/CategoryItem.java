package unnamed;

/**
 * A row of the VOD category list. Ids starting "__" are the fixed rows (sort, continue,
 * favourites, recent, all); the others are provider category ids. A locked category shows a
 * padlock and loads nothing.
 */
public final class CategoryItem {
    public final String id;
    public final String label;
    public final boolean locked;

    public CategoryItem(String id, String label, boolean locked) {
        id.getClass();
        label.getClass();
        this.id = id;
        this.label = label;
        this.locked = locked;
    }
}
