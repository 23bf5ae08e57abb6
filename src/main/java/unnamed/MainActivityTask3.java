/*
 * Thunk whose kind, fixed at construction, selects one small action on a MainActivity, so a single
 * class serves as many button handlers and lazy initializers. Side-effect kinds return
 * VoidResult.UNIT; these include starting the activation check, handling back, resetting the
 * playlist form and closing the overlay. Factory kinds instead return something for the caller to
 * keep: a view lookup, a new CardAdapter or ImageCache, a configured CategoryAdapter, or a Boolean
 * device check.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.Iterator;

public final class MainActivityTask3 implements Thunk {
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask3(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // unnamed.Thunk
    public final Object invoke() {
        boolean z = false;
        MainActivity mainActivity = this.activity;
        VoidResult voidResult = VoidResult.UNIT;
        switch (this.kind) {
            case 0:
                // Activation check: the start time is stamped, the check is marked pending and the
                // checking status is shown before the request begins.
                mainActivity.checkStartedAt = SystemClock.elapsedRealtime();
                mainActivity.activationPending = true;
                mainActivity.showStatus(mainActivity.formatString(new Object[0], R.string.act_checking));
                Handler handler = mainActivity.handler;
                MainActivityRunnable mainActivityRunnable = mainActivity.checkTimeout;
                // Removing before posting keeps at most one timeout pending. A repeated start
                // therefore restarts the 20000 ms (20 s) window instead of stacking a second one.
                handler.removeCallbacks(mainActivityRunnable);
                handler.postDelayed(mainActivityRunnable, 20000L);
                mainActivity.startCheck();
                return voidResult;
            case 1:
                // Back: when finishOnBack is set, finishAffinity closes this activity and those
                // below it in the task; otherwise navigateBack handles it.
                if (mainActivity.finishOnBack) {
                    mainActivity.finishAffinity();
                } else {
                    mainActivity.navigateBack();
                }
                return voidResult;
            case 2:
                // Playlist form reset: the four input fields are blanked, the message and card
                // list are hidden, the form is shown and the name field takes focus.
                Iterator iterator = Lists.listOf(new Integer[]{Integer.valueOf(R.id.pl_f_name), Integer.valueOf(R.id.pl_f_server), Integer.valueOf(R.id.pl_f_user), Integer.valueOf(R.id.pl_f_pass)}).iterator();
                while (iterator.hasNext()) {
                    ((EditText) mainActivity.findViewById(((Number) iterator.next()).intValue())).setText("");
                }
                mainActivity.findViewById(R.id.pl_f_msg).setVisibility(View.GONE);
                mainActivity.findViewById(R.id.pl_cards).setVisibility(View.GONE);
                mainActivity.findViewById(R.id.pl_form).setVisibility(View.VISIBLE);
                mainActivity.findViewById(R.id.pl_f_name).requestFocus();
                return voidResult;
            case 3:
                // Focus is captured before closeOverlay can move it. MainActivityTask4 kind 9 then
                // runs 250 ms later on the same handler.
                mainActivity.savedFocus = mainActivity.getCurrentFocus();
                mainActivity.closeOverlay();
                mainActivity.handler.postDelayed(new MainActivityTask4(mainActivity, 9), 250L);
                return voidResult;
            case 4:
                mainActivity.refreshScreen();
                return voidResult;
            case 5:
                mainActivity.closeOverlay();
                return voidResult;
            case 6:
                mainActivity.reload();
                return voidResult;
            case 7:
                // True only on a touchscreen device that lacks the leanback (TV) feature. z stays
                // false, so the ternary yields just the condition.
                return Boolean.valueOf(mainActivity.getPackageManager().hasSystemFeature("android.hardware.touchscreen")
                        && !mainActivity.getPackageManager().hasSystemFeature("android.software.leanback") ? true : z);
            case 8:
                // Each call builds a fresh CardAdapter over the current card source, and kinds 12
                // and 17 do the same.
                return new CardAdapter(mainActivity.getCardSource());
            case 9:
                return mainActivity.findViewById(R.id.choice_card);
            case 10:
                return mainActivity.findViewById(R.id.activate_screen);
            case 11:
                return mainActivity.findViewById(R.id.profile_screen);
            case 12:
                return new CardAdapter(mainActivity.getCardSource());
            case 13:
                return (RecyclerView) mainActivity.findViewById(R.id.settings_nav);
            case 14:
                // Builds the settings navigation adapter with PlayerActionHandler kinds 27 and 28
                // as its callbacks. It gives the list a vertical LinearLayoutManager, turns off
                // item animations by passing null, and returns the adapter for the caller to keep.
                CategoryAdapter categoryAdapter = new CategoryAdapter(new PlayerActionHandler(mainActivity, 27), new PlayerActionHandler(mainActivity, 28), false);
                mainActivity.getSettingsNav().setLayoutManager(new LinearLayoutManager(mainActivity));
                mainActivity.getSettingsNav().setAdapter(categoryAdapter);
                mainActivity.getSettingsNav().setItemAnimator(null);
                return categoryAdapter;
            case 15:
                // getSystemService("activity") returns the ActivityManager, and getClass() throws
                // NullPointerException if nothing is returned.
                Object systemService = mainActivity.getSystemService("activity");
                systemService.getClass();
                return Boolean.valueOf(((ActivityManager) systemService).isLowRamDevice());
            case 16:
                return mainActivity.findViewById(R.id.update_card);
            case 17:
                return new CardAdapter(mainActivity.getCardSource());
            case 18:
                return new ImageCache(this.activity, "posters", 300, 300000000L);
            case 19:
                return new ImageCache(this.activity, "logos", 144, 0L);
            case 20:
                // After the PIN: edit mode, as without one (PlayerActionHandler 5), before item 1 is focused. An uninitialized
                // categoryList makes throwUninitialized raise, so the throw null is never reached.
                mainActivity.editingCategories = true;
                mainActivity.renderCategoryEditor();
                RecyclerView recyclerView = mainActivity.categoryList;
                if (recyclerView != null) {
                    MainActivity.focusPosition(recyclerView, 1);
                    return voidResult;
                }
                Intrinsics.throwUninitialized("categoryList");
                throw null;
            case 21:
                mainActivity.closeOverlay();
                return voidResult;
            case 22:
                mainActivity.refreshScreen();
                return voidResult;
            case 23:
                mainActivity.refreshScreen();
                return voidResult;
            case 24:
                mainActivity.reload();
                return voidResult;
            case 25:
                mainActivity.refreshScreen();
                return voidResult;
            case 26:
                mainActivity.closeOverlay();
                return voidResult;
            case 27:
                mainActivity.closeOverlay();
                return voidResult;
            case 28:
                mainActivity.closeOverlay();
                return voidResult;
            // Kinds 21, 26, 27, 28 and any unlisted kind close the overlay like kind 5. Kinds 22,
            // 23 and 25 refresh like 4, and 24 reloads like 6.
            default:
                mainActivity.closeOverlay();
                return voidResult;
        }
    }
}
