/*
 * Holds a media Uri together with its name, size and a Thunk, and carries no logic of its own.
 */
package unnamed;

import android.net.Uri;

public final class MediaSpec {
    public final Uri uri;
    public final String name;
    public final long size;
    public final Thunk holder;

    public MediaSpec(Uri uri, String name, long size, Thunk holder) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.holder = holder;
    }
}
