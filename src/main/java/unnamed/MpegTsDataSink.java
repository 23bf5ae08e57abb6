/*
 * Filters the bytes written by a media3 data source and passes whole 188-byte MPEG transport
 * stream packets to a RecordSession. open decides from the URI path whether the resource is a
 * playlist. The first non-empty write after open then decides once whether the data is a transport
 * stream. write splits the bytes into packets that start with the sync byte; a packet split across
 * two writes waits in buffer until the next write, and close or open discards it.
 */
package unnamed;

import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSpec;

public final class MpegTsDataSink implements DataSink {
    // holds one partial 188-byte transport stream packet between writes
    public final byte[] buffer;
    public final RecordSession session;
    /**
     * Set by open for paths ending in .m3u8 or .m3u; playlist data is never treated as a transport
     * stream.
     */
    public boolean playlist;
    /**
     * Null until the first non-empty write after open decides. The decision then holds until close
     * or the next open.
     */
    public Boolean transportStream;
    /**
     * Number of bytes of a partial packet held in buffer, between 0 and 187.
     */
    public int pending;

    public MpegTsDataSink(RecordSession recordSession) {
        this.session = recordSession;
        this.buffer = new byte[188];
    }

    @Override // androidx.media3.datasource.DataSink
    public final void open(DataSpec dataSpec) {
        dataSpec.getClass();
        String path = dataSpec.uri.getPath();
        if (path == null) {
            // A URI without a path is handled as an empty path, which never counts as a playlist.
            path = "";
        }
        this.playlist = StringHelper.endsWithIgnoreCase(path, ".m3u8", true) || StringHelper.endsWithIgnoreCase(path, ".m3u", true);
        this.transportStream = null;
        this.pending = 0;
    }

    @Override // androidx.media3.datasource.DataSink
    public final void write(byte[] bArr, int i, int i2) {
        boolean z;
        bArr.getClass();
        if (i2 > 0) {
            Boolean detected = this.transportStream;
            if (detected != null) {
                z = detected;
            } else {
                // 71 (0x47) is the transport stream sync byte
                z = !this.playlist && bArr[i] == 71;
                this.transportStream = z;
            }
            // These flags are read here without the session lock, and they are read again under
            // the lock before each packet is processed.
            if (z && this.session.recording && !this.session.failed) {
                int end = i2 + i;
                int filled = this.pending;
                if (filled > 0) {
                    // Tops up the partial packet. Example: with 100 bytes held and 50 written,
                    // count is 50 and pending becomes 150, so the method returns and waits for
                    // more.
                    int count = Math.min(188 - filled, end - i);
                    System.arraycopy(bArr, i, this.buffer, this.pending, count);
                    this.pending += count;
                    i += count;
                    if (this.pending < 188) {
                        return;
                    }
                    this.pending = 0;
                    // A completed packet is handed on only if it begins with the sync byte;
                    // otherwise it is dropped.
                    if (this.buffer[0] == 71) {
                        RecordSession recordSession = this.session;
                        synchronized (recordSession) {
                            if (recordSession.recording && !recordSession.failed) {
                                RecordSession.processPacket(recordSession, this.buffer, 0);
                            }
                        }
                    }
                }
                RecordSession recordSession2 = this.session;
                synchronized (recordSession2) {
                    while (i < end) {
                        // Bytes that are not the sync byte are skipped one at a time until a
                        // packet start is found again.
                        if (bArr[i] != 71) {
                            i++;
                            continue;
                        }
                        int remaining = end - i;
                        // A tail shorter than a packet is saved for the next write. Example: 400
                        // bytes that start with a sync byte give packets at 0 and 188, then 24
                        // bytes are saved.
                        if (remaining < 188) {
                            System.arraycopy(bArr, i, this.buffer, 0, remaining);
                            this.pending = remaining;
                            return;
                        }
                        if (recordSession2.recording && !recordSession2.failed) {
                            RecordSession.processPacket(recordSession2, bArr, i);
                        }
                        // After a packet, scanning jumps straight to the next 188-byte boundary.
                        // If the byte there is not the sync byte, the one-at-a-time skip takes
                        // over.
                        i += 188;
                    }
                }
            }
        }
    }

    @Override // androidx.media3.datasource.DataSink
    public final void close() {
        this.transportStream = null;
        this.pending = 0;
    }
}
