package unnamed;

import java.util.Comparator;

/** Orders the files of one recording by part number: "<base>.ts" is 1, "(Part 2)" is 2, ... */
public final class PartOrder implements Comparator {
    public final RecordSession session;

    public PartOrder(RecordSession session) {
        this.session = session;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Each item pairs the drive with the file (MenuItem(RecordDir, MediaSpec)).
        int partA = RecordSession.parsePartNumber(this.session, ((MediaSpec) ((MenuItem) a).second).name);
        int partB = RecordSession.parsePartNumber(this.session, ((MediaSpec) ((MenuItem) b).second).name);
        return Integer.compare(partA, partB);
    }
}
