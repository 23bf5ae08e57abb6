/*
 * Two iterators share this class, chosen by constructor: the r7 form walks files depth-first with
 * an ArrayDeque of nodes, and the q9 form filters another iterator. Both look ahead, so hasNext
 * computes the next element once and next hands it out. In the walk, state 0 means not computed, 1
 * a file ready in current, 2 finished, and 3 is set while advancing. In the filter, -1 means not
 * computed, 1 an element ready in stack, and 0 exhausted. The stack and current fields change
 * roles between the two kinds.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Kind 0 walks the file tree rooted at an r7's file; kind 1 yields the elements
// of a q9 whose predicate result equals its expected flag.
public final class FileTreeIterator2 implements Iterator {
    public final int kind;
    public final tn config;
    /**
     * Kind 0 keeps the ArrayDeque of nodes here, and kind 1 keeps the matched element waiting to
     * be returned.
     */
    public Object stack;
    /**
     * Kind 0 keeps the file ready to return here, and kind 1 keeps the source iterator.
     */
    public Object current;
    /**
     * Starts at 0, meaning nothing computed, for kind 0, while the kind 1 constructor sets -1.
     */
    public int state;

    public FileTreeIterator2(q9 source) {
        this.kind = 1;
        this.config = source;
        Iterator next = source.a.iterator();
        this.current = next;
        this.state = -1;
    }

    public FileTreeIterator2(r7 config) {
        this.kind = 0;
        this.config = config;
        ArrayDeque deque = new ArrayDeque();
        this.stack = deque;
        File root = (File) config.b;
        if (root.isDirectory()) {
            deque.push(this.createNode(root));
        } else if (root.isFile()) {
            // A plain file root gets a k9 node instead of a directory node from createNode.
            deque.push(new k9(root));
        } else {
            // A root that is neither a directory nor a file, such as a missing path, starts
            // finished, so the walk yields nothing.
            this.state = 2;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                int state = this.state;
                if (state != 0) {
                    if (state == 1) {
                        return true;
                    }
                    if (state != 2) {
                        // Only state 3 gets here, an advance that never completed, and da.f is
                        // called with the failure message before false is returned.
                        da.f("hasNext called when the iterator is in the FAILED state.");
                    }
                    return false;
                }
                // Nothing computed yet: look for the next file.
                return this.advance();
            default:
                if (this.state == -1) {
                    this.findNextMatch();
                }
                return this.state == 1;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                File file;
                if (this.state == 1) {
                    this.state = 0;
                    file = (File) this.current;
                } else {
                    // next works without a prior hasNext by advancing itself, and state 2 throws
                    // at once without advancing again.
                    if (this.state == 2 || !this.advance()) {
                        throw new NoSuchElementException();
                    }
                    this.state = 0;
                    file = (File) this.current;
                }
                return file;
            default:
                if (this.state == -1) {
                    this.findNextMatch();
                }
                if (this.state == 0) {
                    throw new NoSuchElementException();
                }
                // The matched element is handed out and cleared, and state returns to -1 so the
                // next call searches again.
                Object next = this.stack;
                this.stack = null;
                this.state = -1;
                return next;
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    // Picks the directory node type from the walk's configured direction.
    public i9 createNode(File dir) {
        // Ordinal 0 gives an l9 node and ordinal 1 a j9 node, and any other constant throws oi.
        switch (((o9) ((r7) this.config).c).ordinal()) {
            case 0:
                return new l9(dir);
            case 1:
                return new j9(dir);
            default:
                throw new oi();
        }
    }

    public boolean advance() {
        this.state = 3;
        ArrayDeque stack = (ArrayDeque) this.stack;
        File file;
        while (true) {
            // The top node is peeked, not popped, and it is removed only once its a() returns
            // null.
            n9 node = (n9) stack.peek();
            if (node == null) {
                file = null;
                break;
            }
            file = node.a();
            if (file == null) {
                stack.pop();
                continue;
            }
            // Stops on a file equal to the node's own a field, on a non-directory, or when the
            // stack holds Integer.MAX_VALUE nodes. Any other directory is pushed, and the loop
            // continues inside it.
            if (file.equals(node.a) || !file.isDirectory() || stack.size() >= Integer.MAX_VALUE) {
                break;
            }
            stack.push(this.createNode(file));
        }
        if (file != null) {
            this.current = file;
            this.state = 1;
        } else {
            this.state = 2;
        }
        return this.state == 1;
    }

    public void findNextMatch() {
        q9 source = (q9) this.config;
        Iterator iterator = (Iterator) this.current;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            Boolean test = (Boolean) source.c.invoke(next);
            // An element matches when the result of predicate c equals flag b, so a false b makes
            // the filter keep the rejected elements.
            if (test.booleanValue() == source.b) {
                this.stack = next;
                this.state = 1;
                return;
            }
        }
        // State 0 is final: later hasNext calls return false without touching the drained source.
        this.state = 0;
    }
}
