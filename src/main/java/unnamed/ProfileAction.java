/*
 * A deferred profile-menu action, run through invoke(), whose kind selects one of three paths:
 * deleting a profile, marking it as pending in the menu, or making it the active one. Each path
 * reads activity properties such as the state store, parental control, VOD screen and start
 * screen, and the uninitialized-property helper throws if one is not yet set. Activating writes
 * the profile id to shared preferences and drops PIN verification. It then clears the selection,
 * refreshes lists, hides open details, menus and the start screen, and shows a confirmation.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;

public final class ProfileAction implements Thunk {
    // 0 deletes the profile, 1 marks it in the profile menu, anything else activates it
    public final int kind;
    public final MainActivity activity;
    public final Profile profile;

    /**
     * The two-argument form always builds a delete action, kind 0.
     */
    public ProfileAction(Profile profile, MainActivity mainActivity) {
        this.kind = 0;
        this.profile = profile;
        this.activity = mainActivity;
    }

    public ProfileAction(MainActivity mainActivity, Profile profile, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.profile = profile;
    }

    @Override // unnamed.Thunk
    public final Object invoke() {
        int i = this.kind;
        Profile profile = this.profile;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                boolean debug = MainActivity.DEBUG;
                String name = profile.name;
                StateStore stateStore = mainActivity.state;
                if (stateStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // The active profile is never deleted; the user is told to switch first and the
                // profile list is left unchanged.
                if (Intrinsics.areEqual(profile.id, stateStore.getActiveProfileId())) {
                    mainActivity.showMessage(mainActivity.formatString(new Object[0], R.string.prof_switch_first));
                } else {
                    StateStore stateStore2 = mainActivity.state;
                    if (stateStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    // Profiles are filtered by name, not id, so every profile sharing this name is
                    // removed; two profiles both named Kids would disappear together.
                    Iterable profiles = stateStore2.getProfiles();
                    ArrayList remaining = new ArrayList<>();
                    for (Object obj : profiles) {
                        if (!Intrinsics.areEqual(((Profile) obj).name, name)) {
                            remaining.add(obj);
                        }
                    }
                    stateStore2.setProfiles(remaining);
                    Log.i("IPTV", "PROFILE deleted '" + name + "'");
                    // pendingProfileName is cleared whichever profile it named, and only then is
                    // updateProfileMenu(true) called.
                    mainActivity.pendingProfileName = null;
                    mainActivity.updateProfileMenu(true);
                }
                break;
            }
            case 1:
                boolean debug = MainActivity.DEBUG;
                // Only the pending name is recorded; nothing is written to preferences and no
                // profile is activated here.
                mainActivity.pendingProfileName = profile.name;
                mainActivity.updateProfileMenu(true);
                break;
            default:
                StateStore stateStore = mainActivity.state;
                if (stateStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // active_profile holds the id, which getActiveProfileId looks up.
                String str = profile.id;
                SharedPreferences.Editor edit = stateStore.prefs.edit();
                // getClass() throws NullPointerException on a null id after the editor is opened
                // but before anything is put into it.
                str.getClass();
                // commit() writes synchronously, unlike apply(), so the new id is stored before
                // the refresh calls that follow.
                edit.putString("active_profile", str).commit();
                ParentalControl parentalControl = mainActivity.parentalControl;
                if (parentalControl == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("parental");
                    throw null;
                }
                // A PIN verified under the previous profile does not carry over to the newly
                // active one.
                parentalControl.pinVerified = false;
                Log.i("IPTV", "PROFILE now '" + profile.name + "' (kids " + profile.kids + ")");
                // The selection is cleared before refreshLists, so the refreshed lists do not
                // start from an entry chosen under the old profile.
                mainActivity.clearSelection();
                mainActivity.refreshLists();
                VodBrowser vodBrowser = mainActivity.vodScreen;
                if (vodBrowser == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vodScreen");
                    throw null;
                }
                if (vodBrowser.isShowingDetails()) {
                    VodBrowser vodBrowser2 = mainActivity.vodScreen;
                    if (vodBrowser2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vodScreen");
                        throw null;
                    }
                    // The open details page is hidden and details mode left, so
                    // the switch does not leave it on screen.
                    vodBrowser2.detailsView.setVisibility(View.GONE);
                    vodBrowser2.setDetailsVisible(false);
                }
                mainActivity.closeMenus();
                View view = mainActivity.startScreen;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                    throw null;
                }
                // The start screen is only hidden when it is showing.
                if (view.getVisibility() == View.VISIBLE) {
                    mainActivity.setStartScreenVisible(false);
                }
                // The confirmation formats describeProfile(profile) into the prof_now string.
                mainActivity.showMessage(mainActivity.formatString(new Object[]{mainActivity.describeProfile(profile)}, R.string.prof_now));
                break;
        }
        // Every kind returns the same unit value; the outcome reaches the user through showMessage
        // and the menu, not through the return.
        return VoidResult.UNIT;
    }
}
