/*
 * Abstract base that stores the File given at construction and leaves getFile() for subclasses to
 * implement.
 */
package unnamed;

import java.io.File;

public abstract class FileBackedResource {
    public final File file;

    public FileBackedResource(File file) {
        this.file = file;
    }

    public abstract File getFile();
}
