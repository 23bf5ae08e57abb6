/*
 * Computes a running size for one segment in a chain of layouts. It starts from the parent's size
 * and adds a header cost when the segment begins a new run. It then adds a per-type amount chosen
 * by the DataType ordinal.
 */
package unnamed;

import java.nio.charset.Charset;

public final class TypeLayout {
    public final TypeLayout parent;
    public final int offset;
    public final int length;
    public final int count;
    public final DataType type;
    public final int size;

    public TypeLayout(ReadContext buff, DataType type, int offset, int length, int children, TypeLayout parent, SymbolVersion out) {
        int rowLen = 0;
        this.type = type;
        this.offset = offset;
        // Non-BYTE segments with a parent inherit the parent's length; otherwise the length
        // argument is kept.
        this.length = type != DataType.BYTE && parent != null ? parent.length : length;
        this.count = children;
        this.parent = parent;
        int size = parent != null ? parent.size : 0;
        // flag marks a change of length: a parentless BYTE segment with nonzero length, or a child
        // whose length differs from its parent's.
        boolean flag = this.type == DataType.BYTE && parent == null && this.length != 0 || parent != null && this.length != parent.length;
        if (parent == null || this.type != parent.type || flag) {
            // Example: with no parent, a countBits result c, ordinal 1 and count 2, the final size
            // is c + 4 + 7.
            size += this.type.countBits(out) + 4;
        }

        // cases are DataType ordinals
        switch (this.type.ordinal()) {
            case 1:
                size += this.count == 1 ? 4 : (this.count == 2 ? 7 : 10);
                break;
            case 2:
                size += this.count == 1 ? 6 : 11;
                break;
            case 4:
                String str = buff.text.substring(this.offset, this.offset + this.count);
                // Indexes encoders with the length argument as passed, not this.length; each
                // encoded byte then adds 8.
                Charset currentCharset = buff.encoders[length].charset();
                rowLen = str.getBytes(currentCharset).length;
                size += rowLen * 8;

                if (flag) {
                    size += 12;
                }
                break;
            case 6:
                size += 13;
                break;
        }

        this.size = size;
    }
}
