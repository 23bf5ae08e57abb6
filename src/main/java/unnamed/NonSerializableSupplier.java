package unnamed;

/**
 * Memoizes a supplier that is not Serializable (Guava's NonSerializableMemoizingSupplier): the
 * delegate runs once, then it is dropped and the value kept.
 */
public final class NonSerializableSupplier<T> implements ObjectSupplier<T> {
    private volatile ObjectSupplier<T> delegate;
    private T value;

    public NonSerializableSupplier(ObjectSupplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        if (this.delegate != null) {
            synchronized (this) {
                ObjectSupplier<T> pending = this.delegate;
                if (pending != null) {
                    T t = pending.get();
                    this.value = t;
                    this.delegate = null;
                    return t;
                }
            }
        }
        return this.value;
    }
}
