/*
 * Holds an int array as a value: equality, hashing and text depend only on its elements. The array
 * passed in is stored without copying, and size is fixed from its length at construction.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
   /**
    * Shared instance for the zero-length case.
    */
   public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
   public final int size;
   public final int[] values;

   public ImmutableIntArray(int[] values) {
      int length = values.length;
      this.values = values;
      this.size = length;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference is equal at once; otherwise only another ImmutableIntArray of equal
      // size with equal elements in the same order matches.
      if (other != this) {
         if (other instanceof ImmutableIntArray) {
            ImmutableIntArray that = (ImmutableIntArray)other;
            int otherSize = that.size;
            int size = this.size;
            if (size == otherSize) {
               for(int index = 0; index < size; ++index) {
                  IndexChecks.checkIndex(index, size);
                  int value = this.values[index];
                  IndexChecks.checkIndex(index, otherSize);
                  if (value != that.values[index]) {
                     return false;
                  }
               }

               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Uses the same multiplier-31 scheme as java.util.Arrays.hashCode. Example [1, 2]: 1*31+1 =
      // 32, then 32*31+2 = 994.
      int hash = 1;

      for(int index = 0; index < this.size; ++index) {
         hash = hash * 31 + this.values[index];
      }

      return hash;
   }

   @Override
   public final String toString() {
      int size = this.size;
      if (size == 0) {
         return "[]";
      } else {
         // Five chars per element is only an initial capacity; the builder grows as needed.
         // Example [3, 7] gives "[3, 7]".
         StringBuilder builder = new StringBuilder(size * 5);
         builder.append('[');
         int[] values = this.values;
         builder.append(values[0]);

         for(int index = 1; index < size; ++index) {
            builder.append(", ");
            builder.append(values[index]);
         }

         return builder.append(']').toString();
      }
   }
}
