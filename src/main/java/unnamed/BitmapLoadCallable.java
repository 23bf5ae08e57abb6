/*
 * Wraps one DataSourceBitmapLoader call in a Callable so the call can run later, for example on an
 * executor. Mode 0 passes input to loader.a as a byte array, and any other mode passes it to
 * loader.b as a Uri.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.DataSourceBitmapLoader;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class BitmapLoadCallable implements Callable {
    public final DataSourceBitmapLoader loader;
    public final Object input;
    public final int mode;

    public BitmapLoadCallable(DataSourceBitmapLoader loader, Object input, int mode) {
        this.mode = mode;
        this.loader = loader;
        this.input = input;
    }

    @Override
    public final Object call() throws IOException {
        int mode = this.mode;
        Object input = this.input;
        DataSourceBitmapLoader loader = this.loader;
        // The input must have the type the mode expects; otherwise the cast throws
        // ClassCastException when call runs, not when the object is built.
        switch (mode) {
            case 0:
                return loader.a((byte[]) input);
            default:
                return loader.b((Uri) input);
        }
    }
}
