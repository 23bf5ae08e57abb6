package unnamed;

import com.google.common.base.Supplier;

/**
 * Guava's Supplier under the name the copied supplier classes implement; get() gives the value.
 */
public interface ObjectSupplier<T> extends Supplier<T> {
}
