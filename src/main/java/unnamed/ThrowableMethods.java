/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, in the static initialiser, and
 * publishes the reflected Method for later calls. The search keeps the first method that matches
 * both name and parameter type.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    /**
     * Holds null when no public method of that name takes exactly one Throwable parameter.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Method addSuppressed;
        Method getSuppressed = null;
        int i = 0;
        while (true) {
            if (i >= methods.length) {
                // This point is reached only after every method has been checked, so a failed
                // search leaves null instead of the last method scanned.
                addSuppressed = null;
                break;
            }
            addSuppressed = methods[i];
            if (ObjectChecks.areEqual(addSuppressed.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = addSuppressed.getParameterTypes();
                // A method with any other parameter count compares as null, so it can never equal
                // Throwable.class.
                Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (ObjectChecks.areEqual(parameterType, Throwable.class)) {
                    break;
                }
            }
            i++;
        }
        Method obj = addSuppressed;
        int length = methods.length;
        int i2 = 0;
        // The getSuppressed lookup result is not kept.
        while (true) {
            if (i2 >= length) {
                break;
            }
            Method obj2 = methods[i2];
            if (ObjectChecks.areEqual(obj2.getName(), "getSuppressed")) {
                getSuppressed = obj2;
                break;
            }
            i2++;
        }
        addSuppressedMethod = obj;
    }
}
