/*
 * Callback that steps the recording directory through a list of storage volumes. Given a signed
 * step, it finds the selected volume's position by name and moves by the step with wrap-around. It
 * then saves the new volume's name as record_dir and reopens the record dialog for the same
 * channel and entry.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class RecordDirCycler implements Callback {

    public final List records;
    public final MainActivity activity;
    public final Channel playlist;
    public final ProgrammeEntry folder;
    public final StorageVolume2 selected;

    public RecordDirCycler(List records, MainActivity activity, Channel playlist, ProgrammeEntry folder, StorageVolume2 selected) {
        this.records = records;
        this.activity = activity;
        this.playlist = playlist;
        this.folder = folder;
        this.selected = selected;
    }

    public final Object invoke(Object obj) {
        int delta = ((Integer) obj).intValue();
        List volumes = this.records;
        // With one volume or none there is nothing to cycle, so nothing is saved and no dialog is
        // shown.
        if (volumes.size() > 1) {
            Iterator iterator = volumes.iterator();
            int idx = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    idx = -1;
                    break;
                }
                Object v = iterator.next();
                StorageVolume2 volume = (StorageVolume2) v;
                String name = volume.name;
                StorageVolume2 sel = this.selected;
                // A null selection compares each name against null, which never matches, so the
                // search ends at -1.
                if (name.equals(sel != null ? sel.name : null)) break;

                idx++;
            }

            // An unmatched selection starts from the first volume.
            if (idx < 0) idx = 0;
            MainActivity activity = this.activity;
            StateStore state = activity.state;
            if (state == null) {
                Intrinsics.throwUninitialized("state");
                throw null;
            }

            int n = volumes.size();
            // Example with 3 volumes: index 2 and step +1 give 0, while index 0 and step -1 give
            // -1, which the correction below turns into 2.
            int nextIdx = (idx + delta) % n;
            // floor modulo, so a negative step wraps around to the end of the list
            String path = ((StorageVolume2) volumes.get(nextIdx + (n & ((nextIdx ^ n) & (-nextIdx | nextIdx)) >> 31))).name;
            Strings.putString(state.prefs, "record_dir", path);
            activity.showRecordDialog(playlist, folder, "drive");
        }
        return VoidResult.UNIT;
    }
}
