/*
 * Static helpers that pass close, seek and dup of a FileDescriptor straight to android.system.Os.
 * Each one lets the call's ErrnoException propagate.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class FileDescriptorOps {
    public static void close(FileDescriptor fd) throws ErrnoException {
        Os.close(fd);
    }

    public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
        return Os.lseek(fd, offset, whence);
    }

    public static FileDescriptor dup(FileDescriptor oldFd2) throws ErrnoException {
        return Os.dup(oldFd2);
    }
}
