/*
 * Broadcasts adapter data changes to each registered observer's RecyclerView. Each notify method
 * walks the observers from last to first and asserts the view is not in layout or scroll. It then
 * either marks the whole data set changed or queues an update op on the view's AdapterUpdates: 1
 * for insert, 2 for remove, 4 for change and 8 for move. Only the op that makes the pending list
 * one long calls layoutOrRequest; later ops wait for that pass.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class RecyclerDataObservable extends Observable {

    public final void notifyChanged() {
        // A backward walk means removing the current observer during the loop leaves the indices
        // still to visit unchanged.
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((RunnableTask) this.mObservers.get(size)).recyclerView;
            recyclerView.assertNotInLayoutOrScroll(null);
            // Full change marks the structure as changed and all items as changed. It requests
            // layout only when no queued updates are pending.
            recyclerView.mState.mStructureChanged = true;
            recyclerView.processDataSetCompletelyChanged(true);
            if (!recyclerView.mAdapterHelper.hasPendingUpdates()) {
                recyclerView.requestLayout();
            }
        }
    }

    public final boolean isAnyObserverRegistered() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RunnableTask obs = (RunnableTask) this.mObservers.get(size);
            RecyclerView recyclerView = obs.recyclerView;
            recyclerView.assertNotInLayoutOrScroll(null);
            AdapterUpdates adapterUpdates = recyclerView.mAdapterHelper;
            ArrayList arrayList = adapterUpdates.pendingUpdates;
            // A move to the same position queues nothing. Otherwise the op carries from and to
            // positions, and bit 8 is recorded in existingUpdateTypes.
            if (fromPosition != toPosition) {
                arrayList.add(adapterUpdates.obtainUpdateOp(8, fromPosition, toPosition, null));
                adapterUpdates.existingUpdateTypes |= 8;
                if (arrayList.size() == 1) {
                    obs.layoutOrRequest();
                }
            }
        }
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RunnableTask obs = (RunnableTask) this.mObservers.get(size);
            RecyclerView recyclerView = obs.recyclerView;
            recyclerView.assertNotInLayoutOrScroll(null);
            AdapterUpdates adapterUpdates = recyclerView.mAdapterHelper;
            ArrayList arrayList = adapterUpdates.pendingUpdates;
            // A count below 1 queues nothing. Otherwise the op carries the start, the count and
            // the payload for partial rebinds.
            if (itemCount >= 1) {
                arrayList.add(adapterUpdates.obtainUpdateOp(4, positionStart, itemCount, payload));
                adapterUpdates.existingUpdateTypes |= 4;
                // With ops already pending, a layout has been requested, so only the first op
                // triggers layoutOrRequest.
                if (arrayList.size() == 1) {
                    obs.layoutOrRequest();
                }
            }
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RunnableTask obs = (RunnableTask) this.mObservers.get(size);
            RecyclerView recyclerView = obs.recyclerView;
            recyclerView.assertNotInLayoutOrScroll(null);
            AdapterUpdates adapterUpdates = recyclerView.mAdapterHelper;
            ArrayList arrayList = adapterUpdates.pendingUpdates;
            // Empty insertions are ignored. Bit 1 marks that an insert is pending.
            if (itemCount >= 1) {
                arrayList.add(adapterUpdates.obtainUpdateOp(1, positionStart, itemCount, null));
                adapterUpdates.existingUpdateTypes |= 1;
                if (arrayList.size() == 1) {
                    obs.layoutOrRequest();
                }
            }
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RunnableTask obs = (RunnableTask) this.mObservers.get(size);
            RecyclerView recyclerView = obs.recyclerView;
            recyclerView.assertNotInLayoutOrScroll(null);
            AdapterUpdates adapterUpdates = recyclerView.mAdapterHelper;
            ArrayList arrayList = adapterUpdates.pendingUpdates;
            // Empty removals are ignored. Bit 2 marks that a removal is pending.
            if (itemCount >= 1) {
                arrayList.add(adapterUpdates.obtainUpdateOp(2, positionStart, itemCount, null));
                adapterUpdates.existingUpdateTypes |= 2;
                if (arrayList.size() == 1) {
                    obs.layoutOrRequest();
                }
            }
        }
    }

    public final void notifyRestoreState() {
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            RecyclerView recyclerView = ((RunnableTask) this.mObservers.get(size)).recyclerView;
            // Requests layout only when saved state is waiting and the adapter now allows it to be
            // restored.
            if (recyclerView.mPendingSavedState != null) {
                RecyclerView.Adapter adapter = recyclerView.mAdapter;
                if (adapter != null && adapter.canRestoreState()) {
                    recyclerView.requestLayout();
                }
            }
        }
    }
}
