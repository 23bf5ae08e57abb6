package unnamed;

/**
 * A tile of the start screen's card rows (CardAdapter). Every text must be non-null; an empty
 * subtitle, chip or logo URL hides that part. A playable tile is drawn smaller with a play badge;
 * a warning tile shows its chip in the warning colours. onClick runs when the tile is chosen.
 */
public final class HomeTile {
    public final String title;
    public final String group;
    public final String subtitle;
    public final String detailOne;
    public final String detailTwo;
    public final String chipText;
    public final String logoUrl;
    public final boolean warning;
    public final boolean playable;
    public final Thunk onClick;

    public HomeTile(String title, String group, String subtitle, String detailOne, String detailTwo, String chipText,
            String logoUrl, boolean warning, boolean playable, Thunk onClick) {
        title.getClass();
        group.getClass();
        subtitle.getClass();
        chipText.getClass();
        logoUrl.getClass();
        this.title = title;
        this.group = group;
        this.subtitle = subtitle;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.chipText = chipText;
        this.logoUrl = logoUrl;
        this.warning = warning;
        this.playable = playable;
        this.onClick = onClick;
    }
}
