/*
 * Iterator adapter whose a maps each Map.Entry to its key for projection 0 and to its value for
 * any other projection. The backing iterator is handed to zp.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryProjectionIterator extends zp {
    public final int projection;

    public EntryProjectionIterator(Iterator backing, int projection) {
        super(backing);
        this.projection = projection;
    }

    @Override
    public final Object a(Object from) {
        switch (this.projection) {
            case 0:
                Map.Entry entry = (Map.Entry) from;
                return entry.getKey();
            default:
                Map.Entry entry2 = (Map.Entry) from;
                return entry2.getValue();
        }
    }
}
