/*
 * Deferred UI action holding two untyped references and a kind number. invoke casts first and
 * second to the types each kind expects and carries out that action, mostly on MainActivity. Kind
 * 7 returns a Boolean and every other kind returns VoidResult.UNIT. The branches fade in an image,
 * open a recording schedule, move focus, run a channel filter, reload and reselect categories,
 * pass a slot to a callback, run an optional thunk, delete a content URI and toggle a VOD
 * favourite. Pairing a kind with arguments of the wrong types fails with ClassCastException at the
 * cast.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UiActions implements Thunk {

    public final Object first;
    public final Object second;
    public final int kind;

    public UiActions(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0: {
                TextView textView = (TextView) obj2;
                ImageView imageView = (ImageView) obj;
                // The text view may be null and is then skipped; the image view must be non-null.
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
                // After the label is hidden, the image fades to full opacity over 500 ms.
                imageView.animate().alpha(1.0f).setDuration(500L).start();
                return VoidResult.UNIT;
            }
            case 1: {
                MainActivity activity = (MainActivity) obj2;
                RecordingSchedule schedule = (RecordingSchedule) obj;
                MainActivity.openRecordingSchedule(activity, schedule, false, new MainActivityTask3(activity, 25), null, 24);
                return VoidResult.UNIT;
            }
            case 2: {
                MainActivity activity = (MainActivity) obj2;
                View view = (View) obj;
                activity.resetFocus();
                activity.focusedView = view;
                return VoidResult.UNIT;
            }
            case 3: {
                ChannelFilterAction filterAction = (ChannelFilterAction) obj2;
                MainActivity activity = (MainActivity) obj;
                filterAction.invoke(new MainActivityTask2(activity, 22));
                return VoidResult.UNIT;
            }
            case 4: {
                MainActivity activity = (MainActivity) obj2;
                Category target = (Category) obj;
                // The target id is read before the reload so the same category can be found again
                // in the fresh list.
                String targetId = target.id;
                activity.categories = activity.loadCategories();
                CategoryAdapter categoryAdapter = activity.categoryAdapter;
                if (categoryAdapter == null) {
                    // Kotlin lateinit check that throws if the adapter was never assigned; the
                    // following throw null is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
                List headerRows = activity.headerRows();
                Iterable iterable = activity.categories;
                // Builds one row per category with only its name set; these rows are appended
                // after the header rows.
                ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable));
                Iterator categoryIterator = iterable.iterator();
                while (categoryIterator.hasNext()) {
                    arrayList.add(new EpisodeRow(((Category) categoryIterator.next()).name, null, null, false));
                }
                categoryAdapter.setItems(ListUtils.plus(headerRows, arrayList));
                Iterator searchIterator = activity.categories.iterator();
                int found = 0;
                // Linear search by id; found ends as the target's index, or -1 when no category
                // has that id.
                while (true) {
                    if (!searchIterator.hasNext()) {
                        found = -1;
                        break;
                    } else if (Intrinsics.areEqual(((Category) searchIterator.next()).id, targetId)) {
                        break;
                    } else {
                        found++;
                    }
                }
                // A category that is no longer present falls back to the first one, index 0.
                int index = found >= 0 ? found : 0;
                activity.lastCategoryIndex = -1;
                activity.selectCategory(index);
                CategoryAdapter categoryAdapter2 = activity.categoryAdapter;
                if (categoryAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
                // Category rows follow the four header rows.
                int position = index + 4;
                // For example, category index 2 becomes adapter position 6, and the list scrolls
                // to that same position.
                categoryAdapter2.setSelection(position);
                RecyclerView recyclerView = activity.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                recyclerView.scrollToPosition(position);
                activity.refreshUi();
                return VoidResult.UNIT;
            }
            case 5: {
                MainActivityCallback callback = (MainActivityCallback) obj2;
                ChannelSlot slot = (ChannelSlot) obj;
                callback.invoke(slot);
                return VoidResult.UNIT;
            }
            case 6: {
                Thunk thunk = (Thunk) obj2;
                MainActivity activity = (MainActivity) obj;
                // With no thunk supplied, MainActivityTask2 with code 0 runs instead.
                if (thunk == null) {
                    thunk = new MainActivityTask2(activity, 0);
                }
                thunk.invoke();
                return VoidResult.UNIT;
            }
            case 7: {
                RecordSession recorder = (RecordSession) obj2;
                Uri uri = (Uri) obj;
                Object result;
                try {
                    // Any Throwable from the resolver becomes a Failure, which maps to false;
                    // otherwise the result is whether at least one row was deleted.
                    result = recorder.context.getContentResolver().delete(uri, null, null) > 0;
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                return (Boolean) (result instanceof Failure ? Boolean.FALSE : result);
            }
            default: {
                // Any kind above 7 toggles the favourite state of a VOD item.
                VodBrowser browser = (VodBrowser) obj2;
                VodItem item = (VodItem) obj;
                VodDatabase vodDatabase = browser.repository;
                String key = item.key;
                // The state before the toggle decides both the database change and which message
                // is shown.
                boolean wasFavourite = vodDatabase.isFavourite(key);
                if (!wasFavourite) {
                    SQLiteDatabase writableDatabase = vodDatabase.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    // Keys are stored through prefixedKey, and the delete path uses the same form,
                    // so lookups and removals match stored rows.
                    contentValues.put("key", vodDatabase.prefixedKey(key));
                    contentValues.put("added", Long.valueOf(System.currentTimeMillis()));
                    // Re-adding an existing key replaces its row and refreshes added.
                    writableDatabase.insertWithOnConflict("favourite", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    vodDatabase.getWritableDatabase().delete("favourite", "key = ?", new String[]{vodDatabase.prefixedKey(key)});
                }
                PlaybackLauncher host = browser.host;
                String name = item.title;
                if (!wasFavourite) {
                    name = browser.getStringRes(new Object[]{name}, R.string.fav_added);
                } else {
                    name = browser.getStringRes(new Object[]{name}, R.string.fav_removed_title);
                }
                // The host's target must be a MainActivity for this cast to succeed.
                MainActivity activity = (MainActivity) host.target;
                activity.showMessage(name);
                // Items with a movie get movie actions; others get series actions.
                if (item.movie != null) {
                    browser.showMovieActions(item);
                } else {
                    browser.showSeriesActions(item);
                }
                ViewGroup viewGroup = browser.actionButtons;
                // Focuses the last action button; with no buttons, getChildAt(-1) returns null and
                // focus is left alone.
                View childAt = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                if (childAt != null) {
                    childAt.requestFocus();
                }
                return VoidResult.UNIT;
            }
        }
    }
}
