/*
 * Iterator over root's direct children that lists the directory on the first next() call. Those
 * entries come out in listFiles order, then root, then null once done. Example: a directory
 * holding a and b yields a, b, the directory, null. Subdirectories are returned as entries and are
 * not walked into.
 */
package unnamed;

import java.io.File;

/**
 * Walks one directory bottom-up: each of its entries is returned first, and the directory itself
 * last.
 */
public final class FileTreeIterator extends FileIteratorBase {
    public boolean rootReturned;
    public File[] children;
    public int childIndex;
    public boolean listed;

    @Override
    public final File next() {
        boolean listed = this.listed;
        File file = this.root;
        // When listFiles returns null, as for a non-directory or an unreadable one, listed stops
        // any retry, and only root is returned.
        if (!listed && this.children == null) {
            File[] listFiles = file.listFiles();
            this.children = listFiles;
            if (listFiles == null) {
                this.listed = true;
            }
        }
        File[] fileArr = this.children;
        if (fileArr != null && this.childIndex < fileArr.length) {
            fileArr.getClass();
            int i = this.childIndex;
            this.childIndex = i + 1;
            return fileArr[i];
        } else if (this.rootReturned) {
            return null;
        } else {
            this.rootReturned = true;
            return file;
        }
    }

    public FileTreeIterator(File file) {
        super(file);
    }
}
