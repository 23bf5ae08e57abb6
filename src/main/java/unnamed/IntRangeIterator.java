/*
 * Iterates an int progression from first to last inclusive in steps of step, boxing values through
 * next() and returning them unboxed through nextInt().
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator {
   public boolean hasRemaining;
   public int next;
   public final int step;
   public final int last;


   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean hasRemaining = false;
      // The range is empty when first lies past last in the step direction; then next is set to
      // last and hasRemaining to false, so the first nextInt() throws.
      if (step > 0 ? first <= last : first >= last) {
         hasRemaining = true;
      }

      this.hasRemaining = hasRemaining;
      this.next = !hasRemaining ? last : first;
   }

   @Override
   public final boolean hasNext() {
      return this.hasRemaining;
   }

   @Override
   public final Object next() {
      return this.nextInt();
   }

   public final int nextInt() {
      int value = this.next;
      // Reaching last ends the run: it is returned once and the flag is cleared. Example (1, 5, 2)
      // yields 1, 3, 5; last has to be reachable from first in whole steps.
      if (value == this.last) {
         if (!this.hasRemaining) {
            throw new NoSuchElementException();
         }

         this.hasRemaining = false;
         return value;
      }

      this.next = this.step + value;
      return value;
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
