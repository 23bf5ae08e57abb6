/*
 * Compare-and-set on an object field of a FutureBase at offset j. It retries while the field still
 * reads as the expected value and returns false once the field holds anything else.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeCas {
    public static boolean compareAndSetField(Unsafe unsafe, FutureBase future, long j, Object obj, Object obj2) {
        while (!unsafe.compareAndSwapObject(future, j, obj, obj2)) {
            if (unsafe.getObject(future, j) != obj) {
                return false;
            }
        }
        return true;
    }
}
