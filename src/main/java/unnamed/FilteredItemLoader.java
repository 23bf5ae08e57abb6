/*
 * Builds the channel list for one category when invoked as a Thunk. Ids contained in excludedNames
 * yield nothing, and __favourites and __recent look channels up by the stored id lists. __all
 * queries every non-separator channel, and any other id loads that category using sortOrder. The
 * result then keeps only channels whose own categoryId is not excluded, so a favourite from an
 * excluded category is dropped too.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.EmptyList;

public final class FilteredItemLoader implements Thunk {
   public final MainActivity activity;
   public final Category category;
   public final Set excludedNames;
   public final ArrayList favourites;
   public final ArrayList recent;
   public final int sortOrder;

   public FilteredItemLoader(Set excludedNames, Category category, MainActivity activity, ArrayList favourites, ArrayList recent, int sortOrder) {
      this.excludedNames = excludedNames;
      this.category = category;
      this.activity = activity;
      this.favourites = favourites;
      this.recent = recent;
      this.sortOrder = sortOrder;
   }

   @Override
   public final Object invoke() {
      String categoryId = this.category.id;
      Set excluded = this.excludedNames;
      Iterable items;
      if (excluded.contains(categoryId)) {
         items = EmptyList.INSTANCE;
      } else if ("__favourites".equals(categoryId)) {
         items = this.activity.cache.findChannelsByIds(this.favourites);
      } else if ("__recent".equals(categoryId)) {
         items = this.activity.cache.findChannelsByIds(this.recent);
      } else if ("__all".equals(categoryId)) {
         // sortOrder 1 sorts names case-insensitively ascending, 2 descending, and any other value
         // keeps the sort column; sort also breaks ties between equal names.
         String order = "sort";
         if (this.sortOrder == 1) {
            order = "name COLLATE NOCASE ASC, sort";
         } else if (this.sortOrder == 2) {
            order = "name COLLATE NOCASE DESC, sort";
         }
         items = this.activity.cache.queryChannels("WHERE is_separator = 0 ORDER BY ".concat(order), null);
      } else {
         items = this.activity.cache.getChannelsByCategory(this.sortOrder, categoryId);
      }

      // A new list is built on each call, keeping the source order.
      ArrayList result = new ArrayList();
      for (Object item : items) {
         if (!excluded.contains(((Channel)item).categoryId)) {
            result.add(item);
         }
      }

      return result;
   }
}
