/*
 * Runnable that moves focus into a RecyclerView when run. Kinds 0 and 1 both focus the bound row
 * at position and fall back to the list itself; any other kind does nothing.
 */
package unnamed;

import android.view.View;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;

public final class DeferredFocusTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * The argument order differs from the field order: position comes first, then kind, then the
     * target object.
     */
    public DeferredFocusTask(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.position;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Focus the item at the position, or the list itself when it is not laid out.
                RecyclerView recyclerView = (RecyclerView) obj;
                // Returns null when no row is bound at that adapter position, for example when it
                // is scrolled off screen or not yet laid out.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i2);
                View view = holder != null ? holder.itemView : null;
                if (view != null) {
                    view.requestFocus();
                    break;
                } else {
                    recyclerView.requestFocus();
                    break;
                }
            case 1:
                RecyclerView recyclerView2 = (RecyclerView) obj;
                // Gives the same result as kind 0: the list is the default focus target, replaced
                // by the row's view when one is bound.
                View focusView = recyclerView2;
                RecyclerView.ViewHolder holder2 = recyclerView2.findViewHolderForAdapterPosition(i2);
                View view2 = holder2 != null ? holder2.itemView : null;
                if (view2 != null) {
                    focusView = view2;
                }
                focusView.requestFocus();
                break;
            default:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((AudioRendererEventListener.EventDispatcher) obj).c(i2);
                break;
        }
    }
}
