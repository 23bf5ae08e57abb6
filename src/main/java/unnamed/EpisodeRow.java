package unnamed;

/**
 * A row of a CategoryAdapter list (categories, episodes, search, settings), filling a
 * SettingViewHolder: label, an optional note under it and an optional value beside it. A header
 * row titles a section.
 */
public final class EpisodeRow {
    public final String label;
    public final String note;
    public final String value;
    public final boolean header;

    public EpisodeRow(String label, String note, String value, boolean header) {
        label.getClass();
        this.label = label;
        this.note = note;
        this.value = value;
        this.header = header;
    }
}
