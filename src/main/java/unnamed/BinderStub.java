/*
 * An abstract Binder base that also implements Connection.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements Connection {
    public static final int defaultCode = 0;
}
