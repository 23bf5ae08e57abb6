/*
 * Entries are stored flat in one array, the key of pair i at 2·i and its value at 2·i+1, with size
 * counting pairs. put grows the array through cb.b when needed. build passes the array, the pair
 * count and this builder to um.e, and with power set it throws any error recorded in the error
 * field before and after that call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

// Collects alternating keys and values and builds an immutable map from them.
public final class MapBuilder {
    public Object[] entries;
    public lb error;
    public int size;

    public MapBuilder(int expectedSize) {
        // Room for expectedSize pairs, e.g. 4 gives an 8-slot array.
        this.entries = new Object[expectedSize * 2];
        this.size = 0;
    }

    // With power set, a recorded duplicate-key error is thrown before and after building.
    public final um build(boolean power) {
        lb errors;
        if (power && (errors = this.error) != null) {
            throw errors.a();
        }
        um map = um.e(this.size, this.entries, this);
        if (power && (errors = this.error) != null) {
            throw errors.a();
        }
        return map;
    }

    public final void put(Object key, Object value) {
        // E.g. with size 3 the next pair needs 8 slots, so a 6-slot array is copied to the length
        // cb.b returns for 6 and 8.
        int nEntries = (this.size + 1) * 2;
        Object[] objArr = this.entries;
        if (nEntries > objArr.length) {
            this.entries = Arrays.copyOf(objArr, cb.b(objArr.length, nEntries));
        }
        // jc.m receives the key and value before they are stored.
        jc.m(key, value);
        Object[] objArr2 = this.entries;
        int i = this.size;
        objArr2[i * 2] = key;
        objArr2[(i * 2) + 1] = value;
        this.size = i + 1;
    }

    public final void putAll(Set entries) {
        if (entries != null) {
            // Room for the whole set is requested once before the loop, and each put below still
            // checks capacity itself.
            int nEntries = (this.size + entries.size()) * 2;
            Object[] objArr = this.entries;
            if (nEntries > objArr.length) {
                this.entries = Arrays.copyOf(objArr, cb.b(objArr.length, nEntries));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) entries) {
            this.put(entry.getKey(), entry.getValue());
        }
    }
}
