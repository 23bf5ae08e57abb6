package unnamed;

/**
 * The EPG grid's default logo lookup: no bitmap, so the channel name is drawn instead.
 */
public final class DefaultLogo implements Callback {
    public static final DefaultLogo INSTANCE = new DefaultLogo();

    private DefaultLogo() {
    }

    @Override
    public final Object invoke(Object channel) {
        return null;
    }
}
