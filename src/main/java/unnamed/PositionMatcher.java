/*
 * Tests two positions against two limits using one flag group per comparison. A cleared group
 * means that comparison is skipped, and every set group must accept its result for matches to
 * return true.
 */
package unnamed;

public final class PositionMatcher {
    public int flags;
    public int limitX;
    public int limitY;
    public int posX;
    public int posY;

    // Each 3-bit group of flags accepts greater (1), equal (2) or less (4) for one position/limit pair
    public final boolean matches() {
        int flags = this.flags;
        int relation = 2;
        // The groups sit at bits 0, 4, 8 and 12 (masks 7, 112, 1792, 28672). They pair posX with
        // limitX, posX with limitY, posY with limitX and posY with limitY.
        if ((flags & 7) != 0) {
            int pos = this.posX;
            int limit = this.limitX;
            if (((pos > limit ? 1 : pos == limit ? 2 : 4) & flags) == 0) {
                return false;
            }
        }
        if ((flags & 112) != 0) {
            int pos = this.posX;
            int limit = this.limitY;
            if (((pos > limit ? 1 : pos == limit ? 2 : 4) << 4 & flags) == 0) {
                return false;
            }
        }
        if ((flags & 1792) != 0) {
            int pos = this.posY;
            int limit = this.limitX;
            if (((pos > limit ? 1 : pos == limit ? 2 : 4) << 8 & flags) == 0) {
                return false;
            }
        }
        // This is the same test written out, with relation starting at 2 for equality. For
        // example, flags 0x3000 with posY 3 and limitY 7 give relation 4, and (4 << 12) & 0x3000
        // is 0, so matches returns false.
        if ((flags & 28672) != 0) {
            int pos = this.posY;
            int limit = this.limitY;
            if (pos > limit) {
                relation = 1;
            } else if (pos != limit) {
                relation = 4;
            }
            if ((relation << 12 & flags) == 0) {
                return false;
            }
        }
        return true;
    }
}
