/*
 * Callback that only casts its argument to Channel, failing on null or other types, and returns
 * null.
 */
package unnamed;

public final class NoOpFunction implements Callback {
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public final Object invoke(Object obj) {
        ((Channel) obj).getClass();
        return null;
    }
}
