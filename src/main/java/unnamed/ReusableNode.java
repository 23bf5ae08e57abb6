package unnamed;

public final class ReusableNode {
    public static final ObjectPool POOL = new ObjectPool(20, 2);
    public int flags;
    public ItemHolderInfo head;
    public ItemHolderInfo tail;

    /**
     * Takes a pooled node if one is free, and otherwise allocates a new one.
     */
    public static ReusableNode obtain() {
        ReusableNode instance = (ReusableNode) POOL.acquire();
        return instance == null ? new ReusableNode() : instance;
    }
}
