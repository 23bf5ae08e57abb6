/*
 * Rebuilds a VodBrowser's category column when run. It puts five fixed rows first (sort, continue
 * watching, favourites, recent and all). It then appends the given categories after filtering them
 * for the active profile and marking adult ones as locked. The combined list is stored in
 * browser.categories, and its labels are pushed to the adapter before the title is set. Finally it
 * picks a row from selectedId or defaultIndex and selects it. browser.categories must be assigned
 * before the lookup and clamp, which both read it.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SeriesListUpdater implements Runnable {
    public final VodBrowser owner;
    public final int count;
    public final List items;
    public final String selectedId;
    public final int defaultIndex;

    public SeriesListUpdater(VodBrowser vodBrowser, int i, List channelList, String str, int i2) {
        this.owner = vodBrowser;
        this.count = i;
        this.items = channelList;
        this.selectedId = str;
        this.defaultIndex = i2;
    }

    @Override
    public final void run() {
        VodBrowser browser = this.owner;
        PlaybackLauncher host = browser.host;
        CategoryAdapter adapter = browser.categoryAdapter;
        MainActivity activity = (MainActivity) host.target;
        ParentalControl parental = activity.parental;
        if (parental == null) {
            // throwUninitialized throws, so the following throw null is never reached.
            Intrinsics.throwUninitialized("parental");
            throw null;
        }
        // While parental control is locked, adult categories get a lock marker and locked flag
        // further down.
        boolean adultVisible = parental.isLocked();
        // The prefix chooses the series or movie favourites set, and its size is shown in the
        // favourites label.
        String prefix = browser.isSeries ? "s:" : "m:";
        // browser.pendingRequest indexes the vod_sorts string array, so it must lie within that
        // array's bounds.
        String sortLabel = "\u21c5  ".concat(browser.getStringRes(new Object[]{browser.activity.getResources().getStringArray(R.array.vod_sorts)[browser.pendingRequest]}, R.string.vod_sort));
        String continueLabel = "\u25b6  ".concat(browser.getStringRes(new Object[0], R.string.continue_watching));
        String favoritesLabel = "\u2665  ".concat(browser.getStringRes(new Object[]{browser.repository.favouriteIds(prefix).size()}, R.string.favourites_count));
        int recentRes = browser.isSeries ? R.string.recently_updated : R.string.recently_added;
        // The fixed rows use ids starting with "__", and the real categories follow them, so the
        // first category sits at index 5.
        List fixed = Lists.listOf(new CategoryItem("__sort", sortLabel, false), new CategoryItem("__continue", continueLabel, false), new CategoryItem("__fav", favoritesLabel, false), new CategoryItem("__recent", "\u2605  ".concat(browser.getStringRes(new Object[0], recentRes)), false), new CategoryItem("__all", "\u2261  ".concat(browser.getStringRes(new Object[]{Integer.valueOf(this.count)}, browser.isSeries ? R.string.all_series_count : R.string.all_movies_count)), false));
        List filtered = new ArrayList();
        for (Object obj : this.items) {
            Category category = (Category) obj;
            ParentalControl parental2 = activity.parental;
            if (parental2 == null) {
                Intrinsics.throwUninitialized("parental");
                throw null;
            }
            // A kids profile (never unlocked by the PIN) drops adult categories entirely; otherwise
            // they are kept and locked below while parental control is locked.
            if (!parental2.settings.getActiveProfile().kids || !ParentalControl.isAdultChannel(category)) {
                filtered.add(obj);
            }
        }
        ArrayList categories = new ArrayList(CollectionUtils.sizeOrDefault(filtered));
        Iterator iterator = filtered.iterator();
        while (iterator.hasNext()) {
            Category cat = (Category) iterator.next();
            // The flag is set only when control is locked and the category is adult; such rows get
            // a lock emoji prefix.
            boolean z = adultVisible && ParentalControl.isAdultChannel(cat);
            categories.add(new CategoryItem(cat.id, (z ? "\ud83d\udd12  " : "") + cat.name, z));
        }
        ArrayList list = ListUtils.plus(fixed, categories);
        browser.categories = list;
        ArrayList displayNames = new ArrayList(CollectionUtils.sizeOrDefault(list));
        Iterator rows = list.iterator();
        while (rows.hasNext()) {
            String label = ((CategoryItem) rows.next()).label;
            // The adapter only needs labels, so each row is wrapped as an EpisodeRow with no other
            // data.
            displayNames.add(new EpisodeRow(label, null, null, false));
        }
        adapter.setItems(displayNames);
        browser.titleView.setText(browser.getStringRes(new Object[0], browser.isSeries ? R.string.series_title : R.string.movies_title));
        String str = this.selectedId;
        int defaultIndex = this.defaultIndex;
        // A selectedId that matches a row id selects that row. A null or unmatched id falls back
        // to defaultIndex.
        if (str != null) {
            Iterator it = browser.categories.iterator();
            int i2 = 0;
            while (true) {
                if (!it.hasNext()) {
                    i2 = -1;
                    break;
                } else {
                    if (Intrinsics.areEqual(((CategoryItem) it.next()).id, str)) {
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            Integer found = Integer.valueOf(i2);
            if (i2 < 0) {
                found = null;
            }
            defaultIndex = found != null ? found : this.defaultIndex;
        }
        // The list always has at least the five fixed rows, so the clamp range is never empty. For
        // example, defaultIndex 12 with 8 rows becomes 7, and -1 becomes 0.
        int target = AppUtils.clamp(defaultIndex, 0, browser.categories.size() - 1);
        // The adapter selection, scroll and focus, and category load all use the same clamped
        // index, so the highlight and the loaded content agree.
        adapter.setSelection(target);
        browser.scrollAndFocus(browser.categoriesList, target);
        browser.selectCategory(target);
    }
}
