/*
 * Forwards item appearance, disappearance and child removal for one RecyclerView to an f7 read
 * from the view's M field. Each animate method marks the holder not recyclable. It then either
 * passes the holder to f7's l and adds it to one of f7's collections, or hands the positions to
 * f7's g. The RecyclerView's T is called only when the holder was queued or g returned true.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimatorHelper {
    public final RecyclerView recyclerView;

    public ItemAnimatorHelper(RecyclerView rv) {
        recyclerView = rv;
    }

    public void animateAppearance(androidx.recyclerview.widget.g holder, sl preLayoutInfo, sl postLayoutInfo) {
        holder.setIsRecyclable(false);
        RecyclerView rv = recyclerView;
        boolean running = false;
        f7 defaultAnimator = (f7) rv.M;
        // With no pre-layout info, the holder is passed to l, made fully transparent and added to
        // f7's i, which counts as queued.
        if (preLayoutInfo == null) {
            defaultAnimator.l(holder);
            holder.itemView.setAlpha(0.0f);
            defaultAnimator.i.add(holder);
            running = true;
        } else {
            defaultAnimator.getClass();
            int fromX = preLayoutInfo.a;
            int fromY = preLayoutInfo.b;
            int toX = postLayoutInfo.a;
            int toY = postLayoutInfo.b;
            // A changed position goes to g, whose boolean result decides whether T is called.
            if (fromX != toX || fromY != toY) {
                running = defaultAnimator.g(holder, fromX, fromY, toX, toY);
            } else {
                defaultAnimator.l(holder);
                holder.itemView.setAlpha(0.0f);
                defaultAnimator.i.add(holder);
                running = true;
            }
        }
        if (running) {
            rv.T();
        }
    }

    public void animateDisappearance(androidx.recyclerview.widget.g holder, sl preLayoutInfo, sl postLayoutInfo) {
        boolean running;
        RecyclerView rv = recyclerView;
        rv.c.l(holder);
        rv.g(holder);
        holder.setIsRecyclable(false);
        f7 defaultAnimator = (f7) rv.M;
        int fromX = preLayoutInfo.a;
        int fromY = preLayoutInfo.b;
        View view = holder.itemView;
        // Without post-layout info, the view's current left and top are the target, so an unmoved
        // view still takes the non-moving branch.
        int toX = postLayoutInfo == null ? view.getLeft() : postLayoutInfo.a;
        int toY = postLayoutInfo == null ? view.getTop() : postLayoutInfo.b;
        // Removed holders and holders that did not move go to l and into f7's h. Any other holder
        // is laid out at the target with its size unchanged and then moved through g.
        if (holder.isRemoved() || (fromX == toX && fromY == toY)) {
            defaultAnimator.l(holder);
            defaultAnimator.h.add(holder);
            running = true;
        } else {
            // E.g. a 100×40 view targeted at (0, 80) is laid out at left 0, top 80, right 100,
            // bottom 120.
            view.layout(toX, toY, view.getWidth() + toX, view.getHeight() + toY);
            running = defaultAnimator.g(holder, fromX, fromY, toX, toY);
        }
        if (running) {
            rv.T();
        }
    }

    public void removeChildAt(int i) {
        RecyclerView rv = recyclerView;
        View child = rv.getChildAt(i);
        // A null child skips rv.o and clearAnimation, but removeViewAt(i) is still called.
        if (child != null) {
            rv.o(child);
            child.clearAnimation();
        }
        rv.removeViewAt(i);
    }
}
