package unnamed;

import java.io.File;

/**
 * A no-argument action bound to one object, told apart by kind. Kind 28 deletes a recording
 * part kept as a plain file and answers whether the delete succeeded (RecordingAction collects these).
 */
public final class FileHolder implements Thunk {
    public final int kind;
    public final Object target;

    public FileHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        File file = (File) this.target;
        return Boolean.valueOf(file.delete());
    }
}
