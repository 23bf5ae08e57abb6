/*
 * Moves the recording directory setting through a list of storage volumes by a signed step and
 * saves the chosen volume's name under "record_dir" in the activity's preferences. invoke finds
 * the current volume by name, adds the step with wrap-around, stores the result and refreshes
 * settings; both mode branches run the same steps.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.List;

public final class RecordDirCycler2 implements Callback {
    public final int mode;
    public final List dirs;
    public final MainActivity activity;
    public final StorageVolume2 current;

    public RecordDirCycler2(List list, MainActivity mainActivity, StorageVolume2 storageVolume2, int i) {
        this.mode = i;
        this.dirs = list;
        this.activity = mainActivity;
        this.current = storageVolume2;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = this.dirs;
        MainActivity mainActivity = this.activity;
        StorageVolume2 storageVolume2 = this.current;
        // The argument is unboxed as an Integer step such as 1 or -1; a null argument fails here.
        int step = (Integer) obj;
        switch (this.mode) {
            case 0: {
                // An empty list writes nothing, skips refreshSettings and still returns UNIT.
                if (!list.isEmpty()) {
                    int index = 0;
                    int found = -1;
                    for (StorageVolume2 dir : (List<StorageVolume2>) list) {
                        // A null current volume, or a name not in the list, leaves found at -1, so
                        // stepping starts from index 0.
                        if (dir.name.equals(storageVolume2 != null ? storageVolume2.name : null)) {
                            found = index;
                            break;
                        }
                        index++;
                    }
                    int j = (found >= 0 ? found : 0);
                    StateStore appState = mainActivity.state;
                    if (appState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    // Step through the list, wrapping around in both directions
                    j = (j + step) % list.size();
                    // Java's % keeps the sign of the left side: with 3 entries, index 0 and step
                    // -1 give (0 - 1) % 3 = -1, and adding 3 gives 2, the last entry.
                    if (j < 0) {
                        j += list.size();
                    }
                    String str = ((StorageVolume2) list.get(j)).name;
                    // Only the volume's name is stored, so the lookup above matches volumes by
                    // name rather than by object.
                    appState.prefs.edit().putString("record_dir", str).apply();
                    mainActivity.refreshSettings(true);
                }
                return VoidResult.UNIT;
            }
            default: {
                if (!list.isEmpty()) {
                    int index = 0;
                    int found = -1;
                    for (StorageVolume2 dir : (List<StorageVolume2>) list) {
                        if (dir.name.equals(storageVolume2 != null ? storageVolume2.name : null)) {
                            found = index;
                            break;
                        }
                        index++;
                    }
                    int j = (found >= 0 ? found : 0);
                    StateStore appState = mainActivity.state;
                    if (appState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    // Same wrap-around as mode 0: with 4 entries, index 3 and step 1 give 4 % 4 =
                    // 0, the first entry.
                    j = (j + step) % list.size();
                    if (j < 0) {
                        j += list.size();
                    }
                    String str = ((StorageVolume2) list.get(j)).name;
                    appState.prefs.edit().putString("record_dir", str).apply();
                    mainActivity.refreshSettings(true);
                }
                return VoidResult.UNIT;
            }
        }
    }
}
