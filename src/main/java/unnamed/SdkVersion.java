/*
 * Reads Build.VERSION.SDK_INT by reflection once, at class load, so the class loads even where
 * that class is absent.
 */
package unnamed;

public abstract class SdkVersion {
    public static final Integer sdkInt;

    static {
        Integer num;
        try {
            Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (obj instanceof Integer) {
                num = (Integer) obj;
            } else {
                num = null;
            }
        } catch (Throwable e) {
            num = null;
        }
        Integer num2;
        // Zero, negative, non-Integer or unreadable values all collapse to null.
        if (num != null && num.intValue() > 0) {
            num2 = num;
        } else {
            num2 = null;
        }
        sdkInt = num2;
    }
}
