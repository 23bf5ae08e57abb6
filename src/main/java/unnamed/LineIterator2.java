/*
 * Iterates the lines of the BufferedReader held in reader.source, reading one line ahead:
 * hasNext() fetches and caches a line, and next() hands it out and clears the cache.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator2 implements Iterator {
   public String line;
   public boolean eof;
   public final IterableWrapper reader;

   public LineIterator2(IterableWrapper reader) {
      this.reader = reader;
   }

   @Override
   public final boolean hasNext() {
      try {
         // A line is read only when none is cached and end of stream has not been seen; eof
         // latches after the first null, so readLine is not called again.
         if (this.line == null && !this.eof && (this.line = ((BufferedReader)this.reader.source).readLine()) == null) {
            this.eof = true;
         }

         return this.line != null;
      } catch (IOException e) {
         // The IOException propagates unchanged even though hasNext() does not declare it.
         throw LineIterator2.<RuntimeException>sneakyThrow(e);
      }
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         String line = this.line;
         // Clearing the cache makes the following hasNext() read a fresh line.
         this.line = null;
         return line;
      }
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }

   // rethrows the I/O error without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
