/*
 * Describes one run of text being encoded: its mode, its start and length in the source text, and
 * which of the source's encoders applies. byteLength gives the run's size in bytes for BYTE runs
 * and in characters otherwise. toString shows the mode with either the charset name for ECI runs
 * or the run's text.
 */
package unnamed;

public final class TextSegment {
    public final int eciIndex;
    public final ScheduleStore source;
    public final DataType mode;
    public final int offset;
    public final int length;

    public TextSegment(ScheduleStore scheduleStore, DataType dataType, int i, int i2, int i3) {
        this.source = scheduleStore;
        this.mode = dataType;
        this.offset = i;
        this.eciIndex = i2;
        this.length = i3;
    }

    public final int byteLength() {
        DataType dataType = this.mode;
        DataType dataType2 = DataType.BYTE;
        int i = this.length;
        if (dataType != dataType2) {
            return i;
        }
        ScheduleStore source = this.source;
        ReadContext buffer = (ReadContext) source.prefs;
        // Only BYTE runs depend on the charset; for example, "é" is one character but two bytes in
        // UTF-8. offset + length must lie within the text, or substring throws.
        return buffer.text.substring(this.offset, i + this.offset).getBytes(buffer.encoders[this.eciIndex].charset()).length;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        DataType dataType = this.mode;
        sb.append(dataType);
        sb.append('(');
        ScheduleStore source = this.source;
        ReadContext buffer = (ReadContext) source.prefs;
        if (dataType == DataType.ECI) {
            sb.append(buffer.encoders[this.eciIndex].charset().displayName());
        } else {
            String substring = buffer.text.substring(this.offset, this.length + this.offset);
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < substring.length(); i++) {
                // Characters outside the space-to-tilde printable ASCII range are shown as dots,
                // so "A\nB" prints as A.B.
                if (substring.charAt(i) < ' ' || substring.charAt(i) > '~') {
                    sb2.append('.');
                } else {
                    sb2.append(substring.charAt(i));
                }
            }
            sb.append(sb2.toString());
        }
        sb.append(')');
        return sb.toString();
    }
}
