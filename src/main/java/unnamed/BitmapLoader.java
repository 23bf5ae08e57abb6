package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a drawable resource into a Bitmap for views that draw it on a canvas themselves.
 */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /**
     * The image is kept at its own pixel size (no density scaling), because the caller scales it
     * into a rectangle when drawing.
     */
    public static Bitmap load(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
