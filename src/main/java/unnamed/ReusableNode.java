/*
 * Poolable record of a flags word and two item holder infos, drawn from one shared pool of up to
 * 20 instances.
 */
package unnamed;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

public final class ReusableNode {
    public static final Pools.SimplePool POOL = new Pools.SimplePool(20);
    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo head;
    public RecyclerView.ItemAnimator.ItemHolderInfo tail;

    /**
     * Reuses a pooled node when one is free, and allocates a new one when the pool is empty.
     */
    public static ReusableNode obtain() {
        ReusableNode instance = (ReusableNode) POOL.acquire();
        return instance == null ? new ReusableNode() : instance;
    }
}
