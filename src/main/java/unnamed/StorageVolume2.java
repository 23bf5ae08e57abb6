/*
 * Describes one storage location by its directory, removability, volume name, optional subtitle
 * and optional label resource, and derives free-space and display-label values from them. The
 * label is read through the Context held by the current RecordSession instance, so it is only
 * available once that instance exists.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import com.prisalia.iptv.R;

import java.io.File;
import java.util.LinkedHashSet;

public final class StorageVolume2 {
    public final File directory;
    public final boolean isRemovable;
    public final Integer labelResId;
    public final String name;
    public final String subtitle;
    public final String volumeName;

    public StorageVolume2(String name, boolean isRemovable, File directory, String volumeName, String subtitle, Integer labelResId) {
        this.name = name;
        this.isRemovable = isRemovable;
        this.directory = directory;
        this.volumeName = volumeName;
        this.subtitle = subtitle;
        this.labelResId = labelResId;
    }

    /**
     * Any exception from StatFs, such as on a path that cannot be read, yields 0, the same value a
     * full volume reports.
     */
    public final long getAvailableBytes2() {
        try {
            return new StatFs(this.directory.getPath()).getAvailableBytes();
        } catch (Exception ignored) {
            return 0L;
        }
    }

    public final String getLabel() {
        RecordSession streamRecorder = RecordSession.sInstance;
        // Without a RecordSession instance there is no Context to read strings from, so the label
        // is empty.
        if (streamRecorder == null) {
            return "";
        }
        Context context = streamRecorder.context;
        // Fixed volumes always show the box storage label, whatever their label or subtitle.
        if (!this.isRemovable) {
            String string = context.getString(R.string.box_storage);
            string.getClass();
            return string;
        }
        Integer num = this.labelResId;
        // A null label resource leaves the label absent rather than looking up a string.
        String labelText = num != null ? context.getString(num.intValue()) : null;
        String str = this.subtitle;
        String subtitleText = null;
        // A blank subtitle counts as absent.
        if (str != null && !StringUtils.isBlank(str)) {
            subtitleText = str;
        }
        // The LinkedHashSet keeps label-then-subtitle order and collapses a subtitle equal to the
        // label. Label USB with subtitle USB gives USB, while label USB with subtitle Backup gives
        // "USB · Backup".
        LinkedHashSet parts = new LinkedHashSet(Lists.listOf(new String[]{labelText, subtitleText}));
        parts.remove(null); // an absent label or subtitle is left out, not shown as "null"
        String joined = ListUtils.joinToString(ListUtils.toList(parts), " · ", null, null, 62);
        // With neither label nor subtitle present the joined text is empty, and the generic USB
        // storage string is returned instead.
        if (joined.length() != 0) {
            return joined;
        }
        String usbLabel = context.getString(R.string.usb_storage);
        usbLabel.getClass();
        return usbLabel;
    }
}
