/*
 * A Runnable that applies one finished search to the activity, but only if no newer load has
 * started and the activity is still alive. Results are first filtered against the parental
 * control's hidden set, and any header left without a following result is removed. The survivors
 * are stored in searchResults, mapped through buildSearchItem into the search adapter, counted,
 * and summarised in the status line and the log. The count and the optional focus jump both skip
 * headers, so a header never counts as a result.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SearchResultsUpdate implements Runnable {
    public final MainActivity activity;
    /**
     * The duration only appears in the log line; it does not affect what is shown.
     */
    public final long elapsedMs;
    public final String query;
    public final List results;
    public final boolean scrollToFirst;
    /**
     * Compared with the activity's loadGeneration to tell current searches from stale ones.
     */
    public final int searchId;

    public SearchResultsUpdate(int searchId, MainActivity mainActivity, List list, String query, long elapsedMs, boolean scrollToFirst) {
        this.searchId = searchId;
        this.activity = mainActivity;
        this.results = list;
        this.query = query;
        this.elapsedMs = elapsedMs;
        this.scrollToFirst = scrollToFirst;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // An update whose searchId no longer matches loadGeneration, or one arriving after the
        // activity is destroyed, is dropped whole. For example, search 4 finishing after search 5
        // has started changes nothing.
        if (this.searchId == mainActivity.loadGeneration && !mainActivity.isDestroyed()) {
            ParentalControl parentalControl = mainActivity.parentalControl;
            if (parentalControl == null) {
                Intrinsics.throwUninitializedPropertyAccessException("parental");
                throw null;
            }
            ChannelDatabase channelDatabase = mainActivity.cache;
            if (channelDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cache");
                throw null;
            }
            // The returned set is matched below against channel.categoryId and category.id values.
            Set hiddenChannelNames = parentalControl.getHiddenChannelNames(channelDatabase.getCategories());
            List list = this.results;
            // With an empty hidden set, both the filtering and the header-cleanup passes are
            // skipped and the list is used as given.
            if (!hiddenChannelNames.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                for (Object obj : list) {
                    Equivalent equivalent = (Equivalent) obj;
                    // Programme, upcoming, channel and game entries are each dropped when their
                    // channel's category id is in the hidden set.
                    if (equivalent instanceof ProgrammeItem) {
                        if (hiddenChannelNames.contains(((ProgrammeItem) equivalent).channel.categoryId)) {
                            continue;
                        }
                    } else if (equivalent instanceof UpcomingItem) {
                        if (hiddenChannelNames.contains(((UpcomingItem) equivalent).channel.categoryId)) {
                            continue;
                        }
                    } else if (equivalent instanceof ChannelItem) {
                        if (hiddenChannelNames.contains(((ChannelItem) equivalent).channel.categoryId)) {
                            continue;
                        }
                    } else if (equivalent instanceof GameSlot) {
                        if (hiddenChannelNames.contains(((GameSlot) equivalent).channel.categoryId)) {
                            continue;
                        }
                    } else if (equivalent instanceof CategoryHit) {
                        CategoryHit categoryHit = (CategoryHit) equivalent;
                        Category category = categoryHit.category;
                        // Live category hits are checked against the hidden set. Any other kind is
                        // dropped only while parental control is locked and isAdultChannel accepts
                        // the category.
                        if (categoryHit.kind.equals("live")) {
                            if (hiddenChannelNames.contains(category.id)) {
                                continue;
                            }
                        } else {
                            ParentalControl parentalControl2 = mainActivity.parentalControl;
                            if (parentalControl2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("parental");
                                throw null;
                            }
                            if (parentalControl2.isLocked()) {
                                if (mainActivity.parentalControl == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("parental");
                                    throw null;
                                }
                                if (ParentalControl.isAdultChannel(category)) {
                                    continue;
                                }
                            }
                        }
                    } else if (!(equivalent instanceof Header) && !(equivalent instanceof MovieHit) && !(equivalent instanceof ShowHit)) {
                        throw new AppException();
                    }
                    arrayList.add(obj);
                }
                list = arrayList;
                // drop headers that are no longer followed by a result
                ArrayList arrayList2 = new ArrayList();
                int index = 0;
                for (Object obj2 : list) {
                    int nextIndex = index + 1;
                    // The index is checked before use, so an int wrap past Integer.MAX_VALUE
                    // throws instead of reading a negative position.
                    if (index < 0) {
                        Lists.throwIndexOverflow();
                        throw null;
                    }
                    Equivalent equivalent2 = (Equivalent) obj2;
                    if (equivalent2 instanceof Header) {
                        // getOrNull returns null past the end, so a trailing header is dropped.
                        // For example, [H1, H2, movie, H3] becomes [H2, movie].
                        Equivalent equivalent3 = (Equivalent) ListUtils.getOrNull(nextIndex, list);
                        if (equivalent3 != null && !(equivalent3 instanceof Header)) {
                            arrayList2.add(equivalent2);
                        }
                    } else {
                        arrayList2.add(equivalent2);
                    }
                    index = nextIndex;
                }
                list = arrayList2;
            }
            // searchResults keeps the filtered Equivalent list, while the adapter receives the
            // built display items in the same order.
            mainActivity.searchResults = list;
            CategoryAdapter categoryAdapter = mainActivity.searchAdapter;
            if (categoryAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                throw null;
            }
            ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(list));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList3.add(mainActivity.buildSearchItem((Equivalent) it.next()));
            }
            categoryAdapter.setItems(arrayList3);
            int count;
            if (list.isEmpty()) {
                count = 0;
            } else {
                Iterator it2 = list.iterator();
                count = 0;
                while (it2.hasNext()) {
                    // Only non-header entries are counted; the check throws before the count could
                    // wrap to a negative number.
                    if (!(((Equivalent) it2.next()) instanceof Header) && ++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            TextView textView = mainActivity.searchStatus;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchStatus");
                throw null;
            }
            String str = this.query;
            // A zero count puts the query into the nothing-found text; otherwise the count goes
            // into the results text.
            textView.setText(count == 0 ? mainActivity.formatString(new Object[]{str}, R.string.search_nothing)
                    : mainActivity.formatString(new Object[]{Integer.valueOf(count)}, R.string.search_results));
            Log.i("IPTV", "SEARCH '" + str + "': " + count + " results in " + this.elapsedMs + " ms");
            if (this.scrollToFirst) {
                // index of the first entry that is not a header, or -1
                Iterator it3 = list.iterator();
                // For [H, H, movie] the loop stops at 2; for an empty list or a list of only
                // headers it ends at -1.
                int firstIndex = 0;
                while (true) {
                    if (!it3.hasNext()) {
                        firstIndex = -1;
                        break;
                    }
                    if (!(((Equivalent) it3.next()) instanceof Header)) {
                        break;
                    }
                    firstIndex++;
                }
                Integer valueOf = Integer.valueOf(firstIndex);
                // Turning -1 into null means focus is left alone when there is no real result.
                if (valueOf.intValue() < 0) {
                    valueOf = null;
                }
                if (valueOf != null) {
                    int intValue = valueOf.intValue();
                    RecyclerView recyclerView = mainActivity.searchList;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchList");
                        throw null;
                    }
                    // Focus moves to the first non-header row of the search list.
                    MainActivity.focusPosition(recyclerView, intValue);
                }
            }
        }
    }
}
