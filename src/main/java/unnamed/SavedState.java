/*
 * Extends the state saved by c with one extra Parcelable. The Parcel constructor reads that extra
 * Parcelable after the superclass has read its own data, and writeToParcel writes it after the
 * superclass, so the two orders match.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends c {
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(1);
    public Parcelable state;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // When no class loader is supplied, the loader of androidx.recyclerview.widget.e is used
        // to restore the nested Parcelable.
        if (loader == null) {
            loader = androidx.recyclerview.widget.e.class.getClassLoader();
        }

        this.state = source.readParcelable(loader);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int i) {
        super.writeToParcel(out, i);
        out.writeParcelable(this.state, 0);
    }
}
