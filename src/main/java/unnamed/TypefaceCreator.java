/*
 * Builds a Typeface from a single font-family object by calling Typeface's declared static
 * createFromFamiliesWithDefault through reflection, using the method and component type held by
 * TypefaceCreatorBase.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceCreator extends TypefaceCreatorBase {

    /**
     * Looks up the overload that takes an array of cls, a String and two ints; setAccessible
     * allows it to be invoked even if it is not public.
     */
    @Override
    public final Method findCreateMethod(Class cls) throws NoSuchMethodException {
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override
    public final Typeface createTypeface(Object obj) {
        try {
            Object newInstance = Array.newInstance(this.componentType, 1);
            Array.set(newInstance, 0, obj);
            return (Typeface) this.method.invoke((Object) null, new Object[]{newInstance, "sans-serif", -1, -1});
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
