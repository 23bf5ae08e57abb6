/*
 * Minimal contract for anything that can hand out an Iterator on request.
 */
package unnamed;

import java.util.Iterator;

public interface IterableSource {
    Iterator iterator();
}
