/*
 * Part of the IPTV provider replacement on this machine (stubs/, not the app): an MPEG-TS clip
 * (or a run of HLS segments cut from one clip) played as an endless stream. Loop k is the clip
 * with every PCR/PTS/DTS moved on by k clip durations and the continuity counters carried on, so
 * a player or recorder sees one continuous live stream rather than the same 4 s over and over.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

final class TsMedia {
    static final int PACKET = 188;
    private static final long WRAP = 1L << 33;

    final byte[] data;
    /** Byte offset where each segment starts; the last entry is data.length. */
    final int[] bounds;
    /** Length of one loop in 90 kHz ticks, taken from the video frames. */
    final long loopTicks;
    /** Duration of each segment in 90 kHz ticks. */
    final long[] segmentTicks;
    /** PTS of each segment's first video frame in loop 0. */
    final long[] segmentPts;
    private final int[] ccIndex;
    private final Map<Integer, int[]> ccBase = new HashMap<>(); // pid -> {first cc, payload packets per loop}

    TsMedia(byte[]... files) {
        int total = 0;
        for (byte[] f : files) total += f.length - f.length % PACKET;
        data = new byte[total];
        bounds = new int[files.length + 1];
        int at = 0;
        for (int n = 0; n < files.length; n++) {
            bounds[n] = at;
            int len = files[n].length - files[n].length % PACKET;
            System.arraycopy(files[n], 0, data, at, len);
            at += len;
        }
        bounds[files.length] = at;
        ccIndex = new int[total / PACKET];
        long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
        long[] firstVideo = segmentPts = new long[files.length];
        int frames = 0, seg = 0;
        java.util.Arrays.fill(firstVideo, -1);
        for (int p = 0; p < total; p += PACKET) {
            while (p >= bounds[seg + 1]) seg++;
            if (data[p] != 0x47) throw new IllegalArgumentException("not MPEG-TS at byte " + p);
            int pid = ((data[p + 1] & 0x1f) << 8) | (data[p + 2] & 0xff);
            if ((data[p + 3] & 0x10) != 0) {
                int[] base = ccBase.computeIfAbsent(pid, k -> new int[2]);
                if (base[1] == 0) base[0] = data[p + 3] & 0x0f;
                ccIndex[p / PACKET] = base[1]++;
            }
            int pes = pesStart(data, p);
            if (pes >= 0 && (data[p + pes + 3] & 0xf0) == 0xe0 && (data[p + pes + 7] & 0x80) != 0) {
                long pts = readTs(data, p + pes + 9);
                min = Math.min(min, pts);
                max = Math.max(max, pts);
                frames++;
                if (firstVideo[seg] < 0) firstVideo[seg] = pts;
            }
        }
        if (frames < 2) throw new IllegalArgumentException("no H.264 video frames found");
        // Constant frame rate: the span of n frames is (last - first) * n / (n - 1).
        loopTicks = Math.round((max - min) * (double) frames / (frames - 1));
        segmentTicks = new long[files.length];
        for (int n = 0; n < files.length; n++) {
            long next = n + 1 < files.length ? firstVideo[n + 1] : firstVideo[0] + loopTicks;
            segmentTicks[n] = next - firstVideo[n];
        }
    }

    long loopMillis() {
        return loopTicks / 90;
    }

    /** Writes bytes [from, to) of loop k (offsets within one loop) to out. */
    void write(OutputStream out, long loop, int from, int to) throws IOException {
        byte[] pkt = new byte[PACKET];
        long shift = (loop * loopTicks) % WRAP;
        for (int p = from - from % PACKET; p < to; p += PACKET) {
            System.arraycopy(data, p, pkt, 0, PACKET);
            rewrite(pkt, p, loop, shift);
            int a = Math.max(from - p, 0), b = Math.min(to - p, PACKET);
            out.write(pkt, a, b - a);
        }
    }

    private void rewrite(byte[] b, int p, long loop, long shift) {
        int pid = ((b[1] & 0x1f) << 8) | (b[2] & 0xff);
        if ((b[3] & 0x10) != 0) {
            int[] base = ccBase.get(pid);
            b[3] = (byte) ((b[3] & 0xf0) | ((base[0] + loop * base[1] + ccIndex[p / PACKET]) & 0x0f));
        }
        if ((b[3] & 0x20) != 0 && (b[4] & 0xff) > 0 && (b[5] & 0x10) != 0) {
            long pcr = ((b[6] & 0xffL) << 25) | ((b[7] & 0xffL) << 17) | ((b[8] & 0xffL) << 9) | ((b[9] & 0xffL) << 1) | ((b[10] & 0xffL) >> 7);
            pcr = (pcr + shift) % WRAP;
            b[6] = (byte) (pcr >> 25);
            b[7] = (byte) (pcr >> 17);
            b[8] = (byte) (pcr >> 9);
            b[9] = (byte) (pcr >> 1);
            b[10] = (byte) (((pcr & 1) << 7) | (b[10] & 0x7f));
        }
        int pes = pesStart(b, 0);
        if (pes >= 0) {
            int flags = (b[pes + 7] >> 6) & 3;
            if ((flags & 2) != 0) writeTs(b, pes + 9, (readTs(b, pes + 9) + shift) % WRAP);
            if (flags == 3) writeTs(b, pes + 14, (readTs(b, pes + 14) + shift) % WRAP);
        }
    }

    /** Offset of a PES header that starts in the packet at p (audio/video/private streams), or -1. */
    private static int pesStart(byte[] b, int p) {
        if ((b[p + 1] & 0x40) == 0 || (b[p + 3] & 0x10) == 0) return -1;
        int at = 4;
        if ((b[p + 3] & 0x20) != 0) at += 1 + (b[p + 4] & 0xff);
        if (at + 19 > PACKET) return -1;
        if (b[p + at] != 0 || b[p + at + 1] != 0 || b[p + at + 2] != 1) return -1;
        int sid = b[p + at + 3] & 0xff;
        return sid == 0xbd || sid >= 0xc0 && sid <= 0xef ? at : -1;
    }

    private static long readTs(byte[] b, int o) {
        return ((b[o] & 0x0eL) << 29) | ((b[o + 1] & 0xffL) << 22) | ((b[o + 2] & 0xfeL) << 14) | ((b[o + 3] & 0xffL) << 7) | ((b[o + 4] & 0xffL) >> 1);
    }

    private static void writeTs(byte[] b, int o, long v) {
        b[o] = (byte) ((b[o] & 0xf0) | ((v >> 29) & 0x0e) | 1);
        b[o + 1] = (byte) (v >> 22);
        b[o + 2] = (byte) (((v >> 14) & 0xfe) | 1);
        b[o + 3] = (byte) (v >> 7);
        b[o + 4] = (byte) (((v << 1) & 0xfe) | 1);
    }
}
