package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * The Kotlin runtime helpers the decompiled code calls, under one name. Each delegates to the
 * public kotlin stdlib function it was inlined from. Not final: FileUtil and a few empty facade
 * classes extend it, as the Kotlin file facades did.
 */
public class Intrinsics {
    protected Intrinsics() {
    }

    // A lateinit property was read before it was set. All spellings throw the same
    // UninitializedPropertyAccessException; callers follow with "throw null".
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkNotInitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    public static void g0(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }

    // Null-safe equals, as Kotlin's ==.
    public static boolean areEqual(Object a, Object b) {
        return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
    }

    public static boolean b(Object a, Object b) {
        return areEqual(a, b);
    }

    // use { }: closes the resource and keeps the first failure, adding a close failure as
    // suppressed.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeWithCause(Closeable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    public static long copyTo(InputStream in, OutputStream out, int bufferSize) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, bufferSize);
    }

    // listOf(element): an immutable one-element list.
    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    // Guava's checkNonnegative: returns the value when it is not negative.
    public static int requireNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /**
     * Binary search over the first size entries of a sorted array. Returns the index of value,
     * or the bitwise complement of the insertion point when it is absent.
     */
    public static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    // Nulls sort first, as Kotlin's compareValues.
    public static int compareValues(Comparable a, Comparable b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
