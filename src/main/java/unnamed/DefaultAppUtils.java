/*
 * Provides a shared singleton instance of the concrete AppUtils subclass.
 */
package unnamed;

public final class DefaultAppUtils extends AppUtils {
    public static final DefaultAppUtils INSTANCE = new DefaultAppUtils();
}
