package unnamed;

/**
 * A position-keyed record of MatchResult's span-lookup role (StaggeredGridLayoutManager's
 * full-span item); inserts and removals shift its position.
 */
public final class PositionRecord {
    public int position;
}
