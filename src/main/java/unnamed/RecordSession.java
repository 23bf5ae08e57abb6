/*
 * Records a live MPEG transport stream into one or more ".ts" part files on a chosen storage
 * location, and lists, recovers and relocates those recordings. startRecording resets the shared
 * session state (title, fileBase, part counters, failed, awaitingStart) and opens the first part.
 * processPacket then examines each 188-byte packet: it learns the PAT, PMT and video PID, holds
 * packets back until a keyframe arrives with both tables known, and rolls to a new part at size
 * limits, writing through writePacket. A location with a MediaStore volume name is written as a
 * pending MediaStore item that closeAndDiscard publishes, while other locations get plain files. A
 * failed open, write or flush sets failed, which failover answers by restarting under the same
 * file base on another location with room; stopRecording closes the last part and returns a
 * summary.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.util.Log;

import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSpec;

import com.prisalia.iptv.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.google.common.base.Preconditions;

public final class RecordSession implements DataSink {

    /** Folder shown to the user for recordings on the given location. */
    public final String recordingFolder(StorageVolume2 dir) {
        if (dir.volumeName != null) {
            return "Movies/Example Viewer";
        }
        return "Android/data/" + context.getPackageName() + "/files/Recordings";
    }


    /** True if the path is, or contains the name of, the location currently being written. */
    public final boolean usesDrive(String path) {
        // target is read once into a local, so the null check and the comparisons see the same
        // location. The first test compares the path with the target directory ignoring case; the
        // second passes the target's name to StringUtils.contains.
        StorageVolume2 t = target;
        if (t == null || !recording || path == null) return false;
        return path.equalsIgnoreCase(t.directory.getPath())
            || StringUtils.contains(t.name, path);
    }

    /**
     * The pattern always yields 15 characters, which is the length listRecordings takes from a
     * name to parse a recording's start time.
     */
    public static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy-MM-dd HHmm", Locale.US);

    /**
     * Set only at the end of startRecording, after every counter is reset, and cleared first in
     * stopRecording and failover.
     */
    public volatile boolean recording;

    /** Location the recording writes to. */
    public StorageVolume2 target;
    public volatile Channel channel;
    /**
     * Taken from the synced clock when one exists (elapsedRealtime minus lastSyncMillis plus
     * lastUpdateMillis), otherwise from the wall clock.
     */
    public long startTime;
    /** Timed recordings: wall time to stop (0 = manual). */
    public long endMillis;
    /** Bytes routed through this sink this session - nothing is reported when it stays zero. */
    public volatile long bytesWritten;

    /** True once we could not write (storage full/removed) until the recording is restarted. */
    public volatile boolean failed;

    /** Title shown for the recording, and the base of its file names. */
    public String title, fileBase;
    public volatile Integer serviceId;
    /** Writer of the part in progress. */
    public BufferedOutputStream output;
    /**
     * openNextPart sets one of outputFile and outputUri for each part; closeAndDiscard clears both
     * after deleting or publishing that part.
     */
    public File outputFile;
    public Uri outputUri;
    /**
     * partIndex is the number of the part in progress, counted from 1, and is 0 only before
     * openNextPart runs. partBytes counts the bytes in that part; it drives the rollover checks
     * and the deletion of empty parts.
     */
    public int partIndex;
    public long partBytes;


    /**
     * Starts in awaitingStart, so the first packets are held back until a keyframe; the delegate
     * receives this session when it is built.
     */
    public RecordSession(Context context) {
        this.context = context;
        title = "";
        fileBase = "";
        this.awaitingStart = true;
        this.delegate = new MpegTsDataSink(this);
    }

    /**
     * probeBytes counts bytes seen while awaitingStart. Once it passes 16,000,000, probeExpired
     * lets the stream start without a keyframe or tables. It also lets a part roll over at its
     * soft limit without waiting for a keyframe.
     */
    public long probeBytes;
    public boolean awaitingStart;
    public boolean probeExpired;

    /**
     * -1 means not yet known. A PID read from 13 bits lies in 0..8191, so -1 matches no packet
     * until the PAT or PMT has been parsed.
     */
    public int pmtPid = -1, videoPid = -1;
    /**
     * Whole 188-byte copies of the latest PAT and PMT packets, written again at the start of each
     * part so each part opens with its tables.
     */
    public byte[] patPacket, pmtPacket;
    public boolean isHevc;

    /**
     * Handles one 188-byte transport packet starting at offset o of p. It updates the table state,
     * looks for a keyframe start in the video PID, decides whether to drop the packet, start the
     * recording or roll over, and then writes the packet.
     */
    public static final void processPacket(RecordSession thiz, byte[] p, int o) {
        // The PID is the low 5 bits of byte 1 followed by byte 2; bit 0x40 of byte 1 marks the
        // start of a payload unit.
        int pid = ((p[o + 1] & 0x1F) << 8) | (p[o + 2] & 0xFF);
        boolean start = (p[o + 1] & 0x40) != 0;
        // adaptation_field_control values 2 and 3 carry an adaptation field whose length byte is
        // at o+4, so the payload starts after it. With af 3 and afLen 7, pl is o+4+1+7 = o+12.
        int af = (p[o + 3] >> 4) & 0x3, afLen = af >= 2 ? (p[o + 4] & 0xFF) : -1;
        int pl = o + 4 + (af >= 2 ? 1 + afLen : 0);
        // Tables are parsed only when this packet starts a payload unit, has a payload (bit 0 of
        // af) and that payload begins inside the packet.
        if (start && pl < o + 188 && (af & 1) != 0) {
            if (pid == 0) { // PAT
                Preconditions.checkPositionIndex(o + 188, p.length);
                thiz.patPacket = Arrays.copyOfRange(p, o, o + 188);
                // The pointer field at pl gives the offset to the section start ps; program
                // entries begin 8 bytes into the section.
                int ps = pl + 1 + (p[pl] & 0xFF);
                int s = ps + 8;
                if (s <= o + 188) {
                    int secLen = ((p[ps + 1] & 0x0F) << 8) | (p[ps + 2] & 0xFF);
                    // section_length counts from ps+3 and includes a 4-byte CRC, so q marks the
                    // end of the entries, clamped to the packet end. Each entry is 4 bytes long.
                    for (int q = Math.min(ps + 3 + secLen - 4, o + 188); s + 4 <= q; s += 4) {
                        int programNumber = ((p[s] & 0xFF) << 8) | (p[s + 1] & 0xFF);
                        int pp = ((p[s + 2] & 0x1F) << 8) | (p[s + 3] & 0xFF);
                        // Program number 0 names the network PID, not a PMT, so the first nonzero
                        // program's PID is taken and the rest are ignored.
                        if (programNumber != 0) {
                            thiz.pmtPid = pp;
                            break;
                        }
                    }
                }
            } else if (pid == thiz.pmtPid) { // PMT
                Preconditions.checkPositionIndex(o + 188, p.length);
                thiz.pmtPacket = Arrays.copyOfRange(p, o, o + 188);
                // Stream entries begin after the 12-byte section header and the program_info
                // descriptors, whose length is read at ps+10.
                int ps = pl + 1 + (p[pl] & 0xFF), pi = ps + 12;
                if (pi <= o + 188) {
                    int secLen = ((p[ps + 1] & 0x0F) << 8) | (p[ps + 2] & 0xFF);
                    int programInfoLength = ((p[ps + 10] & 0x0F) << 8) | (p[ps + 11] & 0xFF);
                    int s = pi + programInfoLength, n;
                    // Each stream entry is 5 bytes followed by n bytes of descriptors. The loop
                    // stops at the first stream of type 0x1B or 0x24, and isHevc records which of
                    // the two it was.
                    for (int q = Math.min(ps + 3 + secLen - 4, o + 188); s + 5 <= q; s = s + 5 + n) {
                        int type = p[s] & 0xFF;
                        int elementaryPid = ((p[s + 1] & 0x1F) << 8) | (p[s + 2] & 0xFF);
                        n = ((p[s + 3] & 0x0F) << 8) | (p[s + 4] & 0xFF);
                        if (type == 0x1B || type == 0x24) {
                            thiz.videoPid = elementaryPid;
                            thiz.isHevc = type == 0x24;
                            break;
                        }
                    }
                }
            }
        }
        // Only the first packet of a PES in the video PID is checked, so a NAL that begins in a
        // later packet of the same PES is not seen.
        boolean key = false;
        if (pid == thiz.videoPid && start && (af & 1) != 0 && pl < o + 188) {
            // pl+9 is where the optional PES fields start, and p[pl+8] gives their length. After
            // the 00 00 01 start-code check, b therefore lands on the first byte of video data.
            int pesHeaderDataLength = pl + 9;
            if (pesHeaderDataLength <= o + 188 && p[pl] == 0 && p[pl + 1] == 0 && p[pl + 2] == 1) {
                // PES header; walk Annex-B NALs in this packet looking for a keyframe NAL.
                int b = pesHeaderDataLength + (p[pl + 8] & 0xFF);
                // Scans for 00 00 01 start codes and reads the NAL header byte after each one. For
                // H.264 the type is the low 5 bits, and 5 or 7 counts; for HEVC it is bits 1..6,
                // and 19-21 or 32-33 count. For example h = 0x65 gives H.264 type 5, and h = 0x26
                // gives HEVC type 19; both set key.
                while (b + 3 < o + 188) {
                    if (p[b] == 0 && p[b + 1] == 0 && p[b + 2] == 1) {
                        int h = p[b + 3] & 0xFF;
                        key = thiz.isHevc ? (((h >> 1) & 0x3F) >= 19 && ((h >> 1) & 0x3F) <= 21)
                            || (((h >> 1) & 0x3F) >= 32 && ((h >> 1) & 0x3F) <= 33)
                            : ((h & 0x1F) == 5 || (h & 0x1F) == 7);
                        if (key) break;
                        // Skips the start code, so a start code that follows right after is still
                        // found.
                        b += 3;
                    } else ++b;
                }
            }
        }

        // Drop the stream's start until a keyframe arrives with the PAT/PMT known,
        // unless that takes too long.

        if (thiz.awaitingStart) {
            // Each packet adds 188 bytes, so 16,000,000 is passed at the 85,107th packet, and
            // probeExpired then stays set for the session. Until the start conditions hold, the
            // return drops the packet.
            thiz.probeBytes += 188;
            if (thiz.probeBytes > 16_000_000L) thiz.probeExpired = true;           // ~16 MB
            if (!thiz.probeExpired && !(key && thiz.patPacket != null && thiz.pmtPacket != null)) return;
            // Both stored tables are written before the triggering packet, so the first part opens
            // with PAT, PMT and then that packet. After an expiry, a table that was never seen is
            // simply skipped.
            thiz.awaitingStart = false;
            if (thiz.patPacket != null) thiz.writePacket(thiz.patPacket, 0);      // start the first part with
            if (thiz.pmtPacket != null) thiz.writePacket(thiz.pmtPacket, 0);      // clean, complete tables
        } else {
            // A positive partSizeOverride replaces the 3,800,000,000-byte soft limit; the
            // 4,100,000,000-byte hard limit applies whatever the override. With no override, a
            // part at 3,900,000,000 bytes rolls at the next key packet, and one at 4,100,000,000
            // bytes rolls at the next packet of any kind.
            long override = partSizeOverride;
            long limit = override > 0L ? override : 3_800_000_000L;
            // Locks the same monitor as startRecording, stopRecording and failover, so a rollover
            // cannot interleave with a restart; recording is checked again inside the lock.
            synchronized (thiz) {
                if (thiz.recording && (thiz.partBytes >= 4_100_000_000L
                    || thiz.partBytes >= limit && (key || thiz.probeExpired))) {
                    // Past the part size at a keyframe, or at the hard limit -- roll to
                    // the next part. The fresh part gets its own PAT/PMT so it stands alone.
                    thiz.closeAndDiscard();
                    // openNextPart raises partIndex, so the new file gets the " (Part n)" name. If
                    // the open fails, output stays null and failed is set.
                    thiz.openNextPart();
                    if (thiz.patPacket != null) thiz.writePacket(thiz.patPacket, 0);
                    if (thiz.pmtPacket != null) thiz.writePacket(thiz.pmtPacket, 0);
                }
            }
        }
        // Reached after a start or rollover too; writePacket returns at once when there is no
        // output.
        thiz.writePacket(p, o);
    }

    /** Part n of a recording: 1st file is "<base>.ts", later ones "<base> (Part 2).ts" etc. */
    public static final RegexFilter partPattern = new RegexFilter(" \\(Part (\\d+)\\)$");

    /**
     * Returns the number in a trailing " (Part n)" of the StringUtils.normalize form of the name,
     * or 1 when there is none. This matches openNextPart's naming, where only the first part lacks
     * the suffix. A digit run too long for an int makes parseInt throw.
     */
    public static final int parsePartNumber(RecordSession session, String displayName) {
        MatchResult m = RegexFilter.findMatch(partPattern, StringUtils.normalize(displayName));
        if (m != null) {
            String g1 = (String) ((List) m.getGroupValues()).get(1);
            if (g1 != null) {
                return Integer.parseInt(g1);
            }
        }
        return 1;
    }




    public static volatile RecordSession sInstance;
    public static final VoidResult cache = new VoidResult(5);
    /**
     * A positive value replaces the default soft part size in processPacket; zero or less keeps
     * the default.
     */
    public static volatile long partSizeOverride;

    /**
     * Maps a volume UUID to a string resource. It reads /proc/self/mounts, finds the first line
     * containing "/mnt/media_rw/<uuid> " and takes the number after "public:". It returns null
     * when the file cannot be read, no line or number is found, or the number is not one of those
     * listed. The trailing space stops one UUID from matching a longer one that begins with it.
     */
    public static Integer getStorageLabelRes(String uuid) {
        Object valueOrNull;
        try {
            valueOrNull = FileUtil.readLines(new File("/proc/self/mounts"));
        } catch (Throwable th) {
            valueOrNull = new Failure(th);
        }
        // A read error becomes a Failure and then a null list, so the method returns null rather
        // than throwing.
        List<String> mounts = (List<String>) (valueOrNull instanceof Failure ? null : valueOrNull);
        if (mounts == null) {
            return null;
        }
        String line = null;
        for (String it : mounts) {
            if (StringUtils.contains("/mnt/media_rw/" + uuid + " ", it)) {
                line = it;
                break;
            }
        }
        if (line == null) {
            return null;
        }
        // the mount source names the block device, e.g. /dev/block/vold/public:179,65
        Pattern pattern = Pattern.compile("public:(\\d+),");
        Matcher matcher = pattern.matcher(line);
        MatchResult publicRe;
        if (!matcher.find(0)) {
            publicRe = null;
        } else {
            publicRe = new MatchResult(matcher, line);
        }
        String major;
        // toIntOrNull keeps a malformed number from throwing; a null m falls through every test to
        // the final null.
        Integer m = publicRe != null && (major = (String) ((List) publicRe.getGroupValues()).get(1)) != null
            ? NumberParser.toIntOrNull(major) : null;
        // device major 179 is an SD card; 8, 65-71 and 128-135 are SCSI disks (USB)
        if (m != null && m == 179) {
            return R.string.sd_card;
        }
        if (m != null && m == 8) {
            return R.string.usb_stick;
        }
        // Both ranges are inclusive at each end: a major of 66 or 130 gives usb_stick, and 72
        // gives null.
        IntProgression range1 = new IntRange(65, 71, 1);
        if (m != null && 65 <= m && m <= range1.last) {
            return R.string.usb_stick;
        }
        IntProgression range2 = new IntRange(128, 135, 1);
        if (m != null && 128 <= m && m <= range2.last) {
            return R.string.usb_stick;
        }
        return null;
    }


    /**
     * Uses an exact, case-sensitive match on the location name; an empty list returns false.
     */
    public final boolean hasLocation(String name) {
        List<StorageVolume2> locations = getStorageLocations();
        if (locations.isEmpty()) return false;
        for (StorageVolume2 element : locations) {
            if (element.name.equals(name)) return true;
        }
        return false;
    }

    /**
     * Takes the location with exactly this name. Failing that, it takes the first removable one in
     * getStorageLocations order, and failing that, the first location of all.
     */
    public final StorageVolume2 findTarget(String name) {
        List<StorageVolume2> sl = getStorageLocations();
        Object obj;
        Iterator<StorageVolume2> it = sl.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (((StorageVolume2) obj).name.equals(name)) {
                    break;
                }
            }
        }
        StorageVolume2 s = (StorageVolume2) obj;
        if (s == null) {
            Iterator<StorageVolume2> it2 = sl.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    obj = null;
                    break;
                } else {
                    obj = it2.next();
                    if (((StorageVolume2) obj).isRemovable) {
                        break;
                    }
                }
            }

            StorageVolume2 s2 = (StorageVolume2) obj;
            s = s2 == null ? (StorageVolume2) ListUtils.first(sl) : s2;
        }
        return s;
    }

    /**
     * Advances partIndex and opens that part: part 1 is "<fileBase>.ts" and part 3 is "<fileBase>
     * (Part 3).ts". With no target it returns without changing anything.
     */
    public final void openNextPart() {
        StorageVolume2 t = target;
        if (t == null) return;
        int part = ++partIndex;
        partBytes = 0;
        String base = fileBase;
        String fileName = part == 1 ? base + ".ts" : base + " (Part " + part + ").ts";
        try {
            // On API 29+, a location with a volume name gets a MediaStore item marked IS_PENDING.
            // closeAndDiscard later clears that flag, or deletes the item if it is empty.
            if (t.volumeName != null && Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp2t");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + "/Example Viewer");
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri uri = context.getContentResolver().insert(
                    MediaStore.Video.Media.getContentUri(t.volumeName), values);
                // A null insert is turned into an exception, so it reaches the catch and sets
                // failed like any other open error.
                if (uri == null) throw new IllegalStateException("media library refused " + fileName);
                // outputUri is stored before the stream is opened. If opening then throws, the
                // empty pending item is still deleted by the next closeAndDiscard, because
                // partBytes is 0.
                outputUri = uri;
                output = new BufferedOutputStream(
                    Objects.requireNonNull(context.getContentResolver().openOutputStream(uri)), 256 * 1024);
            } else {
                outputFile = new File(t.directory, fileName);
                // Writes pass through a 256 KiB buffer and reach storage only when it fills,
                // flushes or closes; refresh flushes it so the size on storage is current.
                output = new BufferedOutputStream(new FileOutputStream(outputFile), 256 * 1024);
            }
            Log.i("IPTV", "REC part " + partIndex + ": " + fileName + " on " + t.getLabel());
        } catch (Exception e) {
            Log.w("IPTV", "REC cannot open " + fileName, e);
            failed = true;
            output = null;
        }
    }

    /**
     * Always writes exactly 188 bytes from offset. It adds them to partBytes and bytesWritten only
     * after the write returns.
     */
    public final void writePacket(byte[] p, int offset) {
        BufferedOutputStream out = output;
        if (out == null) return;
        try {
            out.write(p, offset, 188);
            partBytes += 188; bytesWritten += 188;
        } catch (Exception e) {
            Log.w("IPTV", "REC write failed (storage full or removed)", e);
            // closing may fail as well
            try { out.close(); } catch (Throwable ignored) {}
            output = null;
            failed = true;
        }
    }

    /**
     * Acts only while recording with failed set, and otherwise returns null. It estimates the
     * space the rest of the recording needs and picks another location with that much free. It
     * then restarts there under the same fileBase, so part numbering carries on. It returns the
     * old and new locations as a MenuItem pair, or null when no channel is set or no location
     * fits.
     */
    public final synchronized MenuItem failover() {
        if (recording && failed) {
            Channel ch = channel;
            if (ch == null) return null;
            StorageVolume2 t = target;

            long stopAt = endMillis;
            long remainingMs = 0L;
            // The stop time is compared with the same synced clock that startRecording uses. A
            // stop time already past leaves remainingMs at 0, so any other location qualifies.
            if (stopAt > 0L) {
                long syncedTime = TypefaceLoader.lastUpdateMillis;
                // The stop time is compared against the synced clock: elapsedRealtime shifted by
                // the offset taken at sync; the wall clock is used until a sync exists.
                long left = stopAt - (syncedTime > 0L
                    ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
                    : System.currentTimeMillis());
                if (left >= 0L) remainingMs = left;
            } else {
                remainingMs = 3_600_000L;   // manual: assume an hour
            }
            // room needed at about 2.5 GB an hour
            long needBytes = remainingMs * 2_500_000_000L / 3_600_000L;

            List<StorageVolume2> locations = getStorageLocations();
            ArrayList<StorageVolume2> other = new ArrayList<>();
            for (StorageVolume2 element : locations) {
                // The failed location is excluded by name; with no target, every location is a
                // candidate.
                if (!element.name.equals(t != null ? t.name : null)) {
                    other.add(element);
                }
            }

            StorageVolume2 candidate = null;
            // Removable locations are tried before fixed ones, and each pass takes the first that
            // fits in getStorageLocations order.
            for (StorageVolume2 it : other) {
                if (it.isRemovable && it.getAvailableBytes2() >= needBytes) {
                    candidate = it;
                    break;
                }
            }

            if (candidate == null) {
                for (StorageVolume2 it : other) {
                    if (!it.isRemovable && it.getAvailableBytes2() >= needBytes) {
                        candidate = it;
                        break;
                    }
                }
            }

            if (candidate == null) return null;     // nothing else has room

            // title, endMillis, serviceId and fileBase are copied before startRecording overwrites
            // them. Passing fileBase back makes startRecording count the parts already there and
            // continue after them.
            String channel = this.title;
            long end = endMillis;
            Integer service = serviceId;

            String id = fileBase;
            recording = false;          // stopRecording() would publish the dead location
            // Publishes or deletes the part cut short on the failed location. startRecording's own
            // stopRecording then returns null, because recording is already false. bytesWritten
            // restarts at 0 for the new location.
            closeAndDiscard();
            startRecording(ch, candidate, channel, end, service, id);
            Log.w("IPTV", "REC " + (t != null ? t.getLabel() : null) + " failed: carrying on on "
                + candidate.getLabel() + " as part " + this.partIndex);
            return new MenuItem(t, candidate);
        }
        return null;
    }

    /** Close the part in progress: an empty one is deleted, a MediaStore one is published. */
    public final void closeAndDiscard() {
        // Close errors are swallowed, so a removed drive does not stop the rest of the step. The
        // stream is closed before the MediaStore entry is published, so its buffered bytes are
        // written first. A part with partBytes 0 is deleted on either path, so no zero-length
        // ".ts" is left behind.
        try {
            BufferedOutputStream out = output;
            if (out != null) out.close();
        } catch (Throwable ignored) {}
        output = null;
        if (outputUri != null && Build.VERSION.SDK_INT >= 29) {
            try {
                if (partBytes == 0) context.getContentResolver().delete(outputUri, null, null);
                else {
                    ContentValues v = new ContentValues();
                    v.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(outputUri, v, null, null);
                }
            } catch (Throwable ignored) {}
        }
        if (outputFile != null && partBytes == 0) outputFile.delete();
        // Both handles are cleared even when the delete or update threw, so the next openNextPart
        // starts with neither set.
        outputUri = null;
        outputFile = null;
    }

    /**
     * Ends any running session through stopRecording, then fills in title, fileBase and the
     * counters and opens the first part; processPacket writes to it only once the start conditions
     * hold.
     */
    public final synchronized void startRecording(Channel ch, StorageVolume2 t, String mainTitle, long endMillis, Integer servId, String fileBaseName) {
        stopRecording();
        // A null or blank mainTitle falls back to the channel name with a leading two- or
        // three-letter uppercase prefix and its ":" or "|" removed, and with runs of whitespace
        // made single: "DE | News  24" becomes "News 24".
        title = mainTitle != null && !StringUtils.isBlank(mainTitle)
            ? mainTitle : StringUtils.trim(Pattern.compile("\\s+").matcher(
                Pattern.compile("^\\s*[A-Z]{2,3}\\s*[:|]\\s*").matcher(ch.name).replaceAll("")).replaceAll(" ")).toString();
        this.endMillis = endMillis;
        this.serviceId = servId;
        // The channel name is added in brackets only when the title differs from StringUtils.cleanName
        // of it.
        String label = mainTitle != null && !StringUtils.isBlank(mainTitle) && !mainTitle.equals(StringUtils.cleanName(ch.name))
            ? mainTitle + " (" + StringUtils.cleanName(ch.name) + ")"
            : StringUtils.trim(Pattern.compile("\\s+").matcher(
                Pattern.compile("^\\s*[A-Z]{2,3}\\s*[:|]\\s*").matcher(ch.name).replaceAll("")).replaceAll(" ")).toString();
        // Without a given base, the name is the 15-character date stamp, then " - ", then the
        // label. In the label, \ / : * ? " < > | are turned into spaces, and the result is trimmed
        // and cut to 60 characters.
        fileBase = fileBaseName != null && !StringUtils.isBlank(fileBaseName) ? fileBaseName
            : dateFormat.format(new Date(TypefaceLoader.lastUpdateMillis > 0L
                ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + TypefaceLoader.lastUpdateMillis
                : System.currentTimeMillis()))
            + " - " + StringUtils.take(60, StringUtils.trim(Pattern.compile("[\\\\/:*?\"<>|]").matcher(label).replaceAll(" ")).toString());
        target = t;
        channel = ch;
        long syncedTime = TypefaceLoader.lastUpdateMillis;
        startTime = syncedTime > 0L
            ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
            : System.currentTimeMillis();
        // Every counter and flag is reset before recording turns true. This includes
        // awaitingStart, so a restarted session again waits for a keyframe; the stored PAT and PMT
        // copies carry over.
        bytesWritten = 0;
        int startingPart = 0;
        partIndex = 0;
        failed = false;
        awaitingStart = true;
        probeBytes = 0;
        probeExpired = false;
        recording = true;
        // Existing parts are counted only when a base is given. If listRecordings groups 2 parts
        // under it, partIndex starts at 2 and openNextPart names the new file "(Part 3)".
        if (fileBaseName != null && !StringUtils.isBlank(fileBaseName))
            for (Recording w : this.listRecordings()) {
                if (w.fileBase.equals(fileBase)) {
                    startingPart = w.parts.size();
                    break;
                }
            }
        partIndex = startingPart;
        openNextPart(); // the stream holds its start until the first keyframe
    }

    /**
     * Returns null when nothing is recording, there is no target or no bytes were written.
     * Otherwise it returns a summary of the title, bytes, part count and "<label>: <folder>".
     * target is kept, but usesDrive ignores it once recording is false.
     */
    public final synchronized RecordingSummary stopRecording() {
        if (!recording) return null;
        recording = false;
        closeAndDiscard();              // the part in progress - never a zero-length ".ts" leftover
        Channel ch = channel;
        channel = null;
        serviceId = null;
        endMillis = 0;
        StorageVolume2 t = target;
        if (t == null) return null;

        // Nothing was written: there is no recording to report.
        if (bytesWritten == 0) return null;
        String mainTitle = title;
        if (mainTitle.length() == 0) {
            String name = ch == null || ch.name == null ? "" : ch.name;
            mainTitle = StringUtils.trim(Pattern.compile("\\s+").matcher(
                Pattern.compile("^\\s*[A-Z]{2,3}\\s*[:|]\\s*").matcher(name).replaceAll("")).replaceAll(" ")).toString();
        }
        long bytes = bytesWritten;
        // partIndex also counts parts from before a resumed start, while bytesWritten covers only
        // this session.
        int nParts = partIndex;
        return new RecordingSummary(mainTitle, bytes, nParts, t.getLabel() + ": " + recordingFolder(t));
    }

    public final Context context;
    /** The output sink: catches the TS as it streams and writes the chosen parts. */
    public final MpegTsDataSink delegate;

    /**
     * The DataSink calls go straight to the delegate, with nothing added around them.
     */
    @Override
    public final void close() throws IOException {
        delegate.close();
    }

    @Override
    public final void open(DataSpec dataSpec) throws IOException {
        delegate.open(dataSpec);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        delegate.write(buffer, offset, length);
    }


    /**
     * List every finished recording across all storage locations, multi-part
     * recordings grouped and ordered by part.
     */
    public final List<Recording> listRecordings() {
        // Collects .ts items from every location. MediaStore volumes are queried by the folder's
        // relative path, which MediaStore stores with a trailing slash. Other locations are listed
        // from their directory, leaving out the file being written. A volume whose query throws is
        // skipped. Items are grouped per recording, the parts sorted with PartOrder and the
        // recordings sorted with FileAgeComparator.
        ArrayList<MenuItem> found = new ArrayList<>();
        for (StorageVolume2 location : getStorageLocations()) {
            String volume = location.volumeName;
            if (volume != null && Build.VERSION.SDK_INT >= 29) {
                Uri collection = MediaStore.Video.Media.getContentUri(volume);
                try {
                    Cursor cursor = context.getContentResolver().query(collection,
                        new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.SIZE},
                        MediaStore.MediaColumns.RELATIVE_PATH + " = ?",
                        new String[]{Environment.DIRECTORY_MOVIES + "/Example Viewer/"}, null);
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                Uri itemUri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                                found.add(new MenuItem(location, new MediaSpec(itemUri,
                                    Objects.requireNonNull(cursor.getString(1)),
                                    cursor.getLong(2), new UiActions(this, itemUri, 7))));
                            }
                        } catch (Throwable e) {
                            // On an error the cursor is closed through closeFinally before
                            // rethrowing, so only the normal path reaches the plain close.
                            Intrinsics.closeFinally(cursor, e);
                            throw e;
                        }
                        cursor.close();
                    }
                } catch (Throwable ignored) {
                    // a volume that cannot be queried is skipped
                }
            } else {
                File[] files = location.directory.listFiles();
                // A null listing from listFiles counts as an empty directory.
                File[] xs = files == null ? new File[0] : files;
                ArrayList<File> filtered1 = new ArrayList<>();
                for (File file : xs) {
                    String name = file.getName();
                    int dot = name.lastIndexOf('.', name.length() - 1);
                    String extension = dot == -1 ? "" : name.substring(dot + 1, name.length());
                    // The extension test is case-sensitive, so only a lower-case "ts" is taken.
                    if (extension.equals("ts") && !file.equals(outputFile)) {
                        filtered1.add(file);
                    }
                }
                for (File f : filtered1) {
                    found.add(new MenuItem(location, new MediaSpec(Objects.requireNonNull(Uri.fromFile(f)),
                        Objects.requireNonNull(f.getName()), f.length(), new FileHolder(28, f))));
                }
            }
        }
        // Group the parts of each recording by location and by file name without its part suffix.
        LinkedHashMap<String, ArrayList<MenuItem>> grouped = new LinkedHashMap<>();
        for (MenuItem f : found) {
            StorageVolume2 t = (StorageVolume2) f.first;
            MediaSpec spec = (MediaSpec) f.second;

            // The key is the location name plus the name without its part suffix. Parts of one
            // recording on two locations therefore form two recordings. LinkedHashMap keeps
            // first-seen order until the final sort.
            String key = Strings.concat(t.name, "|", partPattern.removeMatches(StringUtils.normalize(spec.name)));
            ArrayList<MenuItem> group = grouped.get(key);
            if (group == null) {
                group = new ArrayList<>();
                grouped.put(key, group);
            }
            group.add(f);

        }
        ArrayList<Recording> result = new ArrayList<>(grouped.size());
        for (Map.Entry<String, ArrayList<MenuItem>> e : grouped.entrySet()) {
            List<MenuItem> parts = ListUtils.sortedWith(new PartOrder(this), e.getValue());
            String mainTitle = partPattern.removeMatches(
                StringUtils.normalize(((MediaSpec) ((MenuItem) ListUtils.first(parts)).second).name));

            // The title is what follows the first " - ": "<date stamp> - News 24" gives "News 24".
            // When there is no " - ", the whole name is kept.
            int indexOfNext = StringUtils.indexOf(mainTitle, " - ", 0, 6);
            String title = indexOfNext == -1
                    ? mainTitle
                    : mainTitle.substring(3 + indexOfNext, mainTitle.length());
            Object it5;
            try {
                // The first 15 characters are parsed with dateFormat; any failure, such as a name
                // without a date stamp, gives a start time of 0.
                Date dateStr = dateFormat.parse(StringUtils.take(15, mainTitle));
                it5 = dateStr.getTime();
            } catch (Throwable th) {
                it5 = new Failure(th);
            }
            if (it5 instanceof Failure) {
                it5 = 0L;
            }
            long startTime = ((Number) it5).longValue();
            ArrayList<MediaSpec> parts2 = new ArrayList<>(CollectionUtils.sizeOrDefault(parts));
            for (MenuItem f4 : parts) {
                parts2.add((MediaSpec) f4.second);
            }
            // The location of the first sorted part stands for the whole recording.
            StorageVolume2 first = (StorageVolume2) ((MenuItem) ListUtils.first(parts)).first;

            result.add(new Recording(title, startTime, parts2, first, mainTitle));

        }

        return ListUtils.sortedWith(new FileAgeComparator(8), result);
    }

    /**
     * Flushes the part in progress so its size on disk is current. A flush that fails marks the
     * recording failed, as a failed write does, so the next failover moves it to another
     * location (run after drives come and go, and before a recording's details are shown).
     */
    public final synchronized void refresh() {
        BufferedOutputStream out = output;
        if (out == null) return;
        try {
            out.flush();
        } catch (IOException e) {
            Log.w("IPTV", "REC flush failed (storage full or removed)", e);
            failed = true;
        }
    }

    /** Publish pending MediaStore files that an interrupted recording left behind. */
    public final void recoverInterrupted() {
        // Runs on API 29+ for each MediaStore volume. It finds items in the recording folder still
        // marked pending and clears the flag so they become visible, passing over outputUri.
        // Holding the session lock keeps outputUri from changing during the scan. Errors are
        // logged per volume and the loop goes on.
        synchronized (this) {
            if (Build.VERSION.SDK_INT < 29) {
                return;
            }
            for (StorageVolume2 location : getStorageLocations()) {
                String volume = location.volumeName;
                if (volume == null) {
                    continue;
                }
                Uri collection = MediaStore.Video.Media.getContentUri(volume);
                String[] selectionArgs = {Environment.DIRECTORY_MOVIES + "/Example Viewer/"};
                Object outcome;
                try {
                    Cursor cursor;
                    // Pending items are left out of MediaStore queries by default. On API 30+, the
                    // selection and match-pending flag go in Bundle query arguments; on API 29,
                    // MediaStore.setIncludePending is used instead.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Bundle bundle = new Bundle();
                        bundle.putString("android:query-arg-sql-selection",
                            "relative_path = ? AND is_pending = 1");
                        bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
                        bundle.putInt("android:query-arg-match-pending", 1);
                        cursor = context.getContentResolver().query(collection, new String[]{"_id"}, bundle, null);
                    } else {
                        cursor = context.getContentResolver()
                            .query(MediaStore.setIncludePending(collection), new String[]{"_id"},
                                "relative_path = ? AND is_pending = 1", selectionArgs, null);
                    }
                    outcome = null;
                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                Uri uri = ContentUris.withAppendedId(collection, cursor.getLong(0));
                                if (!uri.equals(outputUri)) {
                                    ContentResolver resolver = context.getContentResolver();
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                                    resolver.update(uri, values, null, null);
                                    Log.i("IPTV", "REC recovered an interrupted recording file: " + uri);
                                }
                            }
                        } catch (Throwable e) {
                            Intrinsics.closeFinally(cursor, e);
                            throw e;
                        }
                        cursor.close();
                        outcome = VoidResult.UNIT;
                    }
                } catch (Throwable e) {
                    outcome = new Failure(e);
                }
                Throwable error = Failure.exceptionOrNull(outcome);
                if (error != null) {
                    Log.w("IPTV", "REC could not check for interrupted files on " + location.getLabel(), error);
                }
            }
        }
    }

    /** List the attached storage locations usable for recording. */
    public final List<StorageVolume2> getStorageLocations() {
        // On API 29+, there is one entry per MediaStore external volume, with volumeName set so
        // recordings go through MediaStore. Below that, there is one entry per app external files
        // directory with a Recordings subfolder; volumeName is null there, so plain files are
        // used.
        if (Build.VERSION.SDK_INT >= 29) {
            ArrayList<StorageVolume2> list = new ArrayList<>();
            for (String volume : MediaStore.getExternalVolumeNames(context)) {
                boolean primary = Intrinsics.areEqual(volume, "external_primary");
                File directory;
                if (primary) {
                    directory = Environment.getExternalStorageDirectory();
                } else {
                    // A non-primary volume's directory starts as /storage/<upper-case volume>. On
                    // API 30+ it is replaced by the mount point the matching StorageVolume
                    // reports. A volume whose directory does not exist is left out, while the
                    // primary is always kept.
                    directory = new File("/storage/".concat(volume.toUpperCase(Locale.ROOT)));
                }
                String description = null;
                if (!primary) {
                    StorageManager storageManager = (StorageManager) context.getSystemService("storage");
                    StorageVolume found = null;
                    for (StorageVolume storageVolume : storageManager.getStorageVolumes()) {
                        // The StorageVolume is matched by UUID ignoring case; when none matches,
                        // the description stays null and the guessed directory is kept.
                        if (StringHelper.equalsIgnoreCase(storageVolume.getUuid(), volume)) {
                            found = storageVolume;
                            break;
                        }
                    }
                    if (found != null) {
                        description = found.getDescription(context);
                        // The volume's own mount point, where the system gives it (API 30+).
                        if (Build.VERSION.SDK_INT >= 30 && found.getDirectory() != null) directory = found.getDirectory();
                    }
                }
                if (primary || directory.exists()) {
                    // getStorageLabelRes receives the upper-case volume name; the primary volume
                    // gets no label resource.
                    Integer labelRes = primary ? null : getStorageLabelRes(volume.toUpperCase(Locale.ROOT));
                    list.add(new StorageVolume2(volume, !primary, directory, volume, description, labelRes));
                }
            }
            return ListUtils.sortedWith(new FileAgeComparator(9), list);
        }
        File[] externalFilesDirs = context.getExternalFilesDirs(null);
        ArrayList<File> dirs = new ArrayList<>(kotlin.collections.ArraysKt.filterNotNull(externalFilesDirs));
        ArrayList<StorageVolume2> list = new ArrayList<>();
        for (File file : dirs) {
            File recordings = new File(file, "Recordings");
            // A Recordings directory that neither exists nor can be created drops that location.
            if (!recordings.exists() && !recordings.mkdirs()) {
                continue;
            }
            String path = recordings.getPath();
            Object removable;
            try {
                // Errors from the removable and description lookups fall back to false and null,
                // so a failing lookup does not drop the location.
                removable = Environment.isExternalStorageRemovable(file);
            } catch (Throwable e) {
                removable = new Failure(e);
            }
            if (removable instanceof Failure) {
                removable = Boolean.FALSE;
            }
            Object description;
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService("storage");
                StorageVolume storageVolume = storageManager.getStorageVolume(file);
                if (storageVolume != null) {
                    description = storageVolume.getDescription(context);
                } else {
                    description = null;
                }
            } catch (Throwable e) {
                description = new Failure(e);
            }
            if (description instanceof Failure) {
                description = null;
            }
            // the volume id is the second path segment: /storage/<id>/...
            String volumeDir = (String) ListUtils.getOrNull(2, StringUtils.split(file.getPath(), new char[]{'/'}));
            Integer labelRes = volumeDir != null ? getStorageLabelRes(volumeDir) : null;
            // The location's name is the Recordings path itself, which findTarget, hasLocation and
            // failover match on.
            list.add(new StorageVolume2(path, (Boolean) removable, recordings, null, (String) description, labelRes));
        }
        return list;
    }
}
