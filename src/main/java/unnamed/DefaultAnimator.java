/*
 * Tracks item-change bookkeeping for a RecyclerView item animator. a() and animateMoveImpl()
 * offset each view so it stays where it is drawn, then queue a ChangeInfo or MoveInfo in the
 * pending lists. d() ends everything recorded for one holder, and e() ends everything for all
 * holders. Entries live in three tiers: pending lists, batch lists whose elements are themselves
 * lists, and lists of running holders; f() reports whether any tier is non-empty. Ending an entry
 * calls c on its holder, usually after resetting the view's translation or alpha.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class DefaultAnimator extends androidx.recyclerview.widget.d {
   /**
    * Interpolator of a fresh ValueAnimator, fetched once by resetAnimation(); being static, every
    * instance shares it.
    */
   public static TimeInterpolator defaultInterpolator;
   public boolean dispatchRunning;
   /**
    * Pending lists hold entries not yet batched: removals and additions hold holders directly,
    * while moves and changes hold MoveInfo and ChangeInfo records.
    */
   public ArrayList pendingRemovals = new ArrayList();
   public ArrayList pendingAdditions = new ArrayList();
   public ArrayList pendingMoves = new ArrayList();
   public ArrayList pendingChanges = new ArrayList();
   /**
    * Each element of a batch list is an ArrayList of entries of one kind; d() and e() drop a batch
    * once it becomes empty.
    */
   public ArrayList additionsList = new ArrayList();
   public ArrayList movesList = new ArrayList();
   public ArrayList changesList = new ArrayList();
   /**
    * Holders whose animations are running; e() cancels their view animators, while d() only drops
    * the holder from them.
    */
   public ArrayList addAnimations = new ArrayList();
   public ArrayList moveAnimations = new ArrayList();
   public ArrayList removeAnimations = new ArrayList();
   public ArrayList changeAnimations = new ArrayList();


   /**
    * Cancels each holder's view animator, walking from the end; the list itself is not modified
    * here.
    */
   public static void cancelAll(ArrayList holders) {
      for(int index = holders.size() - 1; index >= 0; --index) {
         ((androidx.recyclerview.widget.g)holders.get(index)).itemView.animate().cancel();
      }

   }

   /**
    * When the new holder is ignored, the target equals the start, so no movement is planned; when
    * both holders are the same, the change becomes a plain move.
    */
   @Override
   public final boolean a(androidx.recyclerview.widget.g oldHolder, androidx.recyclerview.widget.g newHolder, HolderInfo preInfo, HolderInfo postInfo) {
      int fromX = preInfo.left;
      int fromY = preInfo.top;
      int toY;
      int toX;
      if (newHolder.shouldIgnore()) {
         toX = preInfo.left;
         toY = preInfo.top;
      } else {
         toX = postInfo.left;
         toY = postInfo.top;
      }
      if (oldHolder == newHolder) {
         return this.animateMoveImpl(oldHolder, fromX, fromY, toX, toY);
      }
      // The old view's offset and alpha are read before resetAnimation(), which can zero them, and
      // written back afterwards so it continues from where it is drawn.
      float translationX = oldHolder.itemView.getTranslationX();
      float translationY = oldHolder.itemView.getTranslationY();
      float alpha = oldHolder.itemView.getAlpha();
      this.resetAnimation(oldHolder);
      oldHolder.itemView.setTranslationX(translationX);
      oldHolder.itemView.setTranslationY(translationY);
      oldHolder.itemView.setAlpha(alpha);
      this.resetAnimation(newHolder);
      // The new view is shifted back to where the old one is drawn and made transparent. Example:
      // fromX 0, toX 100, old translationX 10 gives -(100 - 0 - 10) = -90, so the new view laid
      // out at 100 shows at 10.
      newHolder.itemView.setTranslationX(-(int)(toX - fromX - translationX));
      newHolder.itemView.setTranslationY(-(int)(toY - fromY - translationY));
      newHolder.itemView.setAlpha(0.0F);
      ArrayList pendingChanges = this.pendingChanges;
      ChangeInfo change = new ChangeInfo();
      change.oldHolder = oldHolder;
      change.newHolder = newHolder;
      change.fromX = fromX;
      change.fromY = fromY;
      change.toX = toX;
      change.toY = toY;
      pendingChanges.add(change);
      return true;
   }

   @Override
   public final void d(androidx.recyclerview.widget.g holder) {
      ArrayList additions = this.additionsList;
      ArrayList moves = this.movesList;
      ArrayList changes = this.changesList;
      View view = holder.itemView;
      // Stops the running view animation first, so the resets below are not overwritten by an
      // animator still in flight.
      view.animate().cancel();
      ArrayList pendingMoves = this.pendingMoves;

      // Walks backwards so remove(index) does not shift entries still to be visited; there is no
      // break, so every pending move of this holder is cleared.
      for(int index = pendingMoves.size() - 1; index >= 0; --index) {
         if (((MoveInfo)pendingMoves.get(index)).holder == holder) {
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            this.c(holder);
            pendingMoves.remove(index);
         }
      }

      // A ChangeInfo leaves the list only once neither of its holders remains.
      this.removeChangeInfos(this.pendingChanges, holder);
      // ArrayList.remove returns true only on a real match, so alpha is restored and c is called
      // just for a holder that was pending.
      if (this.pendingRemovals.remove(holder)) {
         view.setAlpha(1.0F);
         this.c(holder);
      }

      if (this.pendingAdditions.remove(holder)) {
         view.setAlpha(1.0F);
         this.c(holder);
      }

      int index;
      // Batches lose this holder and are removed once empty, so no empty batch is left behind.
      for(index = changes.size() - 1; index >= 0; --index) {
         ArrayList changeList = (ArrayList)changes.get(index);
         this.removeChangeInfos(changeList, holder);
         if (changeList.isEmpty()) {
            changes.remove(index);
         }
      }

      for(index = moves.size() - 1; index >= 0; --index) {
         ArrayList moveList = (ArrayList)moves.get(index);

         for(int moveIndex = moveList.size() - 1; moveIndex >= 0; --moveIndex) {
            MoveInfo move = (MoveInfo)moveList.get(moveIndex);
            if (move.holder == holder) {
               view.setTranslationY(0.0F);
               view.setTranslationX(0.0F);
               this.c(holder);
               moveList.remove(moveIndex);
               if (moveList.isEmpty()) {
                  moves.remove(index);
               }
               // Only the first matching move in a batch is ended; the break also prevents further
               // reads of a batch that may just have been removed from moves.
               break;
            }
         }
      }

      for(index = additions.size() - 1; index >= 0; --index) {
         ArrayList additionList = (ArrayList)additions.get(index);
         if (additionList.remove(holder)) {
            view.setAlpha(1.0F);
            this.c(holder);
            if (additionList.isEmpty()) {
               additions.remove(index);
            }
         }
      }

      // Running lists just drop the holder; its view animator was already cancelled above.
      this.removeAnimations.remove(holder);
      this.addAnimations.remove(holder);
      this.changeAnimations.remove(holder);
      this.moveAnimations.remove(holder);
      // Runs last, so f() sees the lists after every removal above.
      this.dispatchFinishedWhenDone();
   }

   /**
    * Ends every animation at once: the pending tier first, then batches and running animators, but
    * only if something is still outstanding.
    */
   @Override
   public final void e() {
      ArrayList pendingChanges = this.pendingChanges;
      ArrayList changes = this.changesList;
      ArrayList additions = this.additionsList;
      ArrayList moves = this.movesList;
      ArrayList pendingAdditions = this.pendingAdditions;
      ArrayList pendingRemovals = this.pendingRemovals;
      ArrayList pendingMoves = this.pendingMoves;

      int index;
      for(index = pendingMoves.size() - 1; index >= 0; --index) {
         MoveInfo move = (MoveInfo)pendingMoves.get(index);
         View view = move.holder.itemView;
         view.setTranslationY(0.0F);
         view.setTranslationX(0.0F);
         this.c(move.holder);
         pendingMoves.remove(index);
      }

      // Pending removals only get c called; their views keep their current alpha.
      for(index = pendingRemovals.size() - 1; index >= 0; --index) {
         this.c((androidx.recyclerview.widget.g)pendingRemovals.get(index));
         pendingRemovals.remove(index);
      }

      androidx.recyclerview.widget.g holder;
      for(index = pendingAdditions.size() - 1; index >= 0; --index) {
         holder = (androidx.recyclerview.widget.g)pendingAdditions.get(index);
         holder.itemView.setAlpha(1.0F);
         this.c(holder);
         pendingAdditions.remove(index);
      }

      // Each ChangeInfo ends both of its holders; the list is then cleared in one step rather than
      // entry by entry.
      for(index = pendingChanges.size() - 1; index >= 0; --index) {
         ChangeInfo change = (ChangeInfo)pendingChanges.get(index);
         holder = change.oldHolder;
         if (holder != null) {
            this.endChangeAnimation(change, holder);
         }

         holder = change.newHolder;
         if (holder != null) {
            this.endChangeAnimation(change, holder);
         }
      }

      pendingChanges.clear();
      // If nothing is outstanding after the pending tier, the batch and running lists are already
      // empty and the remaining steps are skipped.
      if (!this.f()) {
         return;
      }

      int itemIndex;
      // Batches are drained from the end, and a batch is removed by identity once its last entry
      // goes.
      for(index = moves.size() - 1; index >= 0; --index) {
         ArrayList moveList = (ArrayList)moves.get(index);

         for(itemIndex = moveList.size() - 1; itemIndex >= 0; --itemIndex) {
            MoveInfo move = (MoveInfo)moveList.get(itemIndex);
            View view = move.holder.itemView;
            view.setTranslationY(0.0F);
            view.setTranslationX(0.0F);
            this.c(move.holder);
            moveList.remove(itemIndex);
            if (moveList.isEmpty()) {
               moves.remove(moveList);
            }
         }
      }

      for(index = additions.size() - 1; index >= 0; --index) {
         ArrayList additionList = (ArrayList)additions.get(index);

         for(itemIndex = additionList.size() - 1; itemIndex >= 0; --itemIndex) {
            holder = (androidx.recyclerview.widget.g)additionList.get(itemIndex);
            holder.itemView.setAlpha(1.0F);
            this.c(holder);
            additionList.remove(itemIndex);
            if (additionList.isEmpty()) {
               additions.remove(additionList);
            }
         }
      }

      for(index = changes.size() - 1; index >= 0; --index) {
         ArrayList changeList = (ArrayList)changes.get(index);

         for(itemIndex = changeList.size() - 1; itemIndex >= 0; --itemIndex) {
            ChangeInfo change = (ChangeInfo)changeList.get(itemIndex);
            holder = change.oldHolder;
            if (holder != null) {
               this.endChangeAnimation(change, holder);
            }

            holder = change.newHolder;
            if (holder != null) {
               this.endChangeAnimation(change, holder);
            }

            if (changeList.isEmpty()) {
               changes.remove(changeList);
            }
         }
      }

      // Running animators are cancelled only after all batches are settled.
      cancelAll(this.removeAnimations);
      cancelAll(this.moveAnimations);
      cancelAll(this.addAnimations);
      cancelAll(this.changeAnimations);
      ArrayList finishedListeners = this.b;
      // a registered finished listener cannot be dispatched here
      if (finishedListeners.size() > 0) {
         finishedListeners.get(0).getClass();
         throw new ClassCastException();
      }
      finishedListeners.clear();
   }

   /**
    * True while any pending, batched or running list holds an entry.
    */
   @Override
   public final boolean f() {
      return !this.pendingAdditions.isEmpty()
              || !this.pendingChanges.isEmpty()
              || !this.pendingMoves.isEmpty()
              || !this.pendingRemovals.isEmpty()
              || !this.moveAnimations.isEmpty()
              || !this.removeAnimations.isEmpty()
              || !this.addAnimations.isEmpty()
              || !this.changeAnimations.isEmpty()
              || !this.movesList.isEmpty()
              || !this.additionsList.isEmpty()
              || !this.changesList.isEmpty();
   }

   /**
    * The start is where the view is drawn now, layout position plus current translation truncated
    * to int. Example: fromX 50, translationX 5, toX 100 gives startX 55 and deltaX 45, so
    * translationX becomes -45 and the view still shows at 55.
    */
   public final boolean animateMoveImpl(androidx.recyclerview.widget.g holder, int fromX, int fromY, int toX, int toY) {
      View view = holder.itemView;
      int startX = fromX + (int)view.getTranslationX();
      int startY = fromY + (int)holder.itemView.getTranslationY();
      // The reset comes after the translation is read, because ending an earlier move zeroes it.
      this.resetAnimation(holder);
      int deltaX = toX - startX;
      int deltaY = toY - startY;
      // Zero delta on both axes needs no animation, so c is called at once and false is returned.
      if (deltaX == 0 && deltaY == 0) {
         this.c(holder);
         return false;
      } else {
         if (deltaX != 0) {
            view.setTranslationX((float)(-deltaX));
         }

         if (deltaY != 0) {
            view.setTranslationY((float)(-deltaY));
         }

         ArrayList pendingMoves = this.pendingMoves;
         MoveInfo move = new MoveInfo();
         move.holder = holder;
         move.fromX = startX;
         move.fromY = startY;
         move.toX = toX;
         move.toY = toY;
         // The recorded start includes the earlier translation, so a later animation runs from the
         // drawn position to toX and toY.
         pendingMoves.add(move);
         return true;
      }
   }

   /**
    * Called by d() after one holder is ended; acts only once f() shows no outstanding work, then
    * empties the inherited list b.
    */
   public final void dispatchFinishedWhenDone() {
      if (!this.f()) {
         ArrayList finishedListeners = this.b;
         // a registered finished listener cannot be dispatched here
         if (finishedListeners.size() > 0) {
            finishedListeners.get(0).getClass();
            throw new ClassCastException();
         }
         finishedListeners.clear();
      }

   }

   /**
    * Walks backwards so removing a ChangeInfo does not skip the next one; an entry stays until
    * both of its holders have been ended.
    */
   public final void removeChangeInfos(ArrayList changeList, androidx.recyclerview.widget.g holder) {
      for(int index = changeList.size() - 1; index >= 0; --index) {
         ChangeInfo change = (ChangeInfo)changeList.get(index);
         if (this.endChangeAnimation(change, holder) && change.oldHolder == null && change.newHolder == null) {
            changeList.remove(change);
         }
      }

   }

   /**
    * newHolder is matched first, so a holder filling both roles clears only newHolder per call.
    * Returns false without touching anything when the holder is in neither role; otherwise it
    * resets alpha to 1 and translation to 0 and calls c.
    */
   public final boolean endChangeAnimation(ChangeInfo change, androidx.recyclerview.widget.g holder) {
      if (change.newHolder == holder) {
         change.newHolder = null;
      } else {
         if (change.oldHolder != holder) {
            return false;
         }

         change.oldHolder = null;
      }

      holder.itemView.setAlpha(1.0F);
      holder.itemView.setTranslationX(0.0F);
      holder.itemView.setTranslationY(0.0F);
      this.c(holder);
      return true;
   }

   /**
    * Calls d() after setting the interpolator, so every entry for the holder has ended before the
    * caller applies a new offset.
    */
   public final void resetAnimation(androidx.recyclerview.widget.g holder) {
      if (defaultInterpolator == null) {
         defaultInterpolator = (new ValueAnimator()).getInterpolator();
      }

      holder.itemView.animate().setInterpolator(defaultInterpolator);
      this.d(holder);
   }
}
