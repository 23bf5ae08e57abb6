/*
 * Fetches thumbnails by URL and keeps them in two places: a memory cache keyed by URL and a
 * directory of files named by the SHA-1 of the URL. load shows memory hits at once and queues
 * every other non-blank, non-pending URL on a three-thread pool as a TaskRunner2. download fetches
 * over HTTP and decodes with decodeSampled; only when decoding works does it write the raw bytes
 * to cacheFile(url), which loadFromDisk reads back through decodeSampled. When diskBudget is
 * positive, every 50th disk write runs trimDisk, and both share this object's lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Two-tier image cache for list thumbnails: a bounded in-memory LRU plus a
 *  disk directory. A miss is handled off the main thread; downloaded bytes are
 *  stored and decoded into a down-sampled bitmap sized for ~{@code display} px. */
public final class ImageCache {
    /**
     * Counts disk writes since the last trim. It is read and changed only inside synchronized
     * (this) in download, and it goes back to 0 when it reaches 50.
     */
    public int writes;
    public final int display;
    /**
     * Disk budget in bytes. A value of 0 or below means download never triggers a trim.
     */
    public final long diskBudget;
    public final File cacheDir;
    public final ExecutorService executor;
    public final Handler mainHandler;
    /**
     * While a URL is in this set, load returns without showing anything or invoking its tail.
     */
    public final Set<String> pending;
    public final BitmapLruCache mem;
    public final Set<String> failed;

    public ImageCache(Context context, String dirName, int display, long diskBudget) {
        this.display = display;
        this.diskBudget = diskBudget;
        File dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
        cacheDir = dir;
        executor = Executors.newFixedThreadPool(3);
        mainHandler = new Handler(Looper.getMainLooper());
        pending = Collections.synchronizedSet(new HashSet<>());
        // Capacity is one sixteenth of the VM's maximum heap, cast to int. With a 256 MiB heap the
        // value passed is 16,777,216.
        mem = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 16L));
        failed = Collections.synchronizedSet(new HashSet<>());
    }

    /** Drop every cached image (memory + disk). */
    public final void clear() {
        mem.evictAll();
        pending.clear();
        // listFiles returns null when the directory is missing or unreadable, and then no file is
        // deleted. Only direct entries of cacheDir are removed.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public final Bitmap decodeSampled(byte[] bytes) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        // Bytes that don't decode leave outWidth at -1, so the method returns null before the
        // second, pixel-allocating pass.
        if (bounds.outWidth <= 0) {
            return null;
        }
        int sample = 1;
        // display caps the width; the height is budgeted against half of it.
        while (bounds.outWidth / (sample * 2) >= display
                && bounds.outHeight / (sample * 2) >= display / 2) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public final Bitmap download(String url) throws IOException, NoSuchAlgorithmException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) IPTVPlayer/0.1");
            // Any status other than 200 yields null and leaves the disk untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] bytes;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, in.available()));
                Intrinsics.copyTo(in, out, 8192);
                bytes = out.toByteArray();
            }
            // Bodies over 1,000,000 bytes are read in full, then rejected without being decoded or
            // stored.
            if (bytes.length > 1000000) {
                return null;
            }
            Bitmap bmp = decodeSampled(bytes);
            if (bmp == null) {
                return null;
            }
            // Decoding first keeps undecodable bodies off the disk. The raw bytes are stored, so
            // loadFromDisk resamples them with the current display, and an existing file for the
            // URL is overwritten.
            try (FileOutputStream out = new FileOutputStream(cacheFile(url))) {
                out.write(bytes);
            }
            // The counter is shared across download threads, so the increment, check and reset run
            // under this object's lock; trimDisk takes the same lock reentrantly. The 50th, 100th
            // and later writes each trigger a trim.
            synchronized (this) {
                if (diskBudget > 0L && ++writes >= 50) {
                    writes = 0;
                    trimDisk();
                }
            }
            return bmp;
        } finally {
            conn.disconnect();
        }
    }

    public final File cacheFile(String url) throws IOException, NoSuchAlgorithmException {
        // The 20-byte digest becomes 40 lowercase hex characters, so every URL maps to a
        // fixed-length file name and the same URL to the same file.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return new File(cacheDir, hex.toString());
    }

    public final Bitmap loadFromDisk(String url) throws IOException, NoSuchAlgorithmException {
        File file = cacheFile(url);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(file)) {
            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                throw new OutOfMemoryError("File " + file + " is too big (" + length + " bytes) to fit in memory.");
            }
            int size = (int) length;
            bytes = new byte[size];
            int remaining = size;
            int offset = 0;
            // A read may return fewer bytes than asked for, so this loops until the expected
            // length is filled or the stream ends.
            while (remaining > 0) {
                int read = in.read(bytes, offset, remaining);
                if (read < 0) {
                    break;
                }
                remaining -= read;
                offset += read;
            }
            // The file shrank after its length was taken, so only the bytes actually read are
            // kept. If 10 were expected and 7 read, the result is a 7-byte array.
            if (remaining > 0) {
                bytes = Arrays.copyOf(bytes, offset);
            } else {
                // The buffer is full, so one more read shows whether the file ended exactly at its
                // length (-1) or grew.
                int extra = in.read();
                if (extra != -1) {
                    // the file grew while it was read: append the rest
                    ExposedByteArrayOutputStream rest = new ExposedByteArrayOutputStream(8193);
                    rest.write(extra);
                    Intrinsics.copyTo(in, rest, 8192);
                    // A negative total means the int sum wrapped. For size 10 and 5 extra bytes,
                    // total is 15 and the tail lands at offsets 10 to 14.
                    int total = rest.size() + size;
                    if (total < 0) {
                        throw new OutOfMemoryError("File " + file + " is too big to fit in memory.");
                    }
                    byte[] tail = rest.buffer();
                    bytes = Arrays.copyOf(bytes, total);
                    System.arraycopy(tail, 0, bytes, size, rest.size());
                }
            }
        }
        return decodeSampled(bytes);
    }

    /** Show {@code url} in {@code view}. A memory hit renders at once and fires
     *  {@code tail}; otherwise the work goes to the background executor. */
    public final void load(String url, ImageView view, Thunk tail) {
        // The tag is set before any early return, so the view records the latest URL requested
        // even when nothing loads.
        view.setTag(url);
        // For blank or pending URLs, the image stays as it is and tail is not invoked.
        if (!StringUtils.isBlank(url) && !pending.contains(url)) {
            Bitmap bitmap = (Bitmap) mem.get(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                // On a hit, tail runs synchronously on the caller's thread before load returns.
                tail.invoke();
                return;
            }
            executor.execute(new TaskRunner2(this, url, view, tail, 2));
        }
    }

    /** Keep the disk dir under the budget by deleting files in sorted order
     *  until 90% of the budget is reached. */
    public final synchronized void trimDisk() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0L;
        for (File file : files) {
            total += file.length();
        }
        if (total <= diskBudget) {
            return;
        }
        File[] sorted = Arrays.copyOf(files, files.length);
        Arrays.sort(sorted, new FileAgeComparator(3));
        for (File file : sorted) {
            // Deletion stops at 90% of the budget, not at the budget. With a 100 MB budget and 120
            // MB stored, files go in sorted order until at most 90 MB remain.
            if (total <= diskBudget * 9L / 10L) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }
}
