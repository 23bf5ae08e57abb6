/*
 * A wait-list node whose no-argument constructor records the current thread, while SENTINEL
 * records none.
 */
package unnamed;

public final class WaitNode {
    public static final WaitNode SENTINEL = new WaitNode(0);
    public volatile WaitNode next;
    public volatile Thread thread;

    public WaitNode() {
        FutureState.atomicHelper.putThread(this, Thread.currentThread());
    }

    public WaitNode(int ignored) {
    }
}
