/*
 * Maps an integer action code, fixed at construction, onto one UI action on a MainActivity, so one
 * class serves as the no-argument Thunk for many buttons and menu entries. invoke switches on the
 * code, reads or updates fields on the activity, and returns VoidResult.UNIT on every path that
 * does not throw. Before using an activity field such as epgGrid, state or pinPad, each branch
 * checks it for null and calls Intrinsics.throwUninitializedPropertyAccessException with the
 * field's name. Several codes post follow-up work to the activity's handler, at once or after a
 * delay, instead of running it inside invoke.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.EpgGridView;
import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class MainActionRunner implements Thunk {
    /**
     * Selects the branch in invoke; codes 0 to 28 have their own case, and any other value falls
     * to the default, which clears selectedProfileId.
     */
    public final int actionCode;
    public final MainActivity activity;

    public MainActionRunner(MainActivity activity, int i) {
        this.actionCode = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.actionCode) {
            case 0:
                mainActivity.showHub();
                return VoidResult.UNIT;
            case 1:
                View view = mainActivity.epgGrid;
                if (view != null) {
                    view.invalidate();
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("epgGrid");
                throw null;
            case 2:
                mainActivity.showGuide();
                return VoidResult.UNIT;
            case 3:
                // Runs task 8 of MainActivityTask4 on a later turn of the handler rather than
                // inside this call.
                mainActivity.handler.post(new MainActivityTask4(mainActivity, 8));
                return VoidResult.UNIT;
            case 4:
                mainActivity.closeOverlays();
                return VoidResult.UNIT;
            case 5:
                RecyclerView recyclerView = mainActivity.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                CategoryAdapter categoryAdapter = mainActivity.categoryAdapter;
                if (categoryAdapter != null) {
                    int selected = categoryAdapter.selectedPosition;
                    // A negative selectedPosition falls back to row 0, so -1 focuses the first row
                    // of categoryList.
                    MainActivity.focusPosition(recyclerView, selected >= 0 ? selected : 0);
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                throw null;
            case 6:
                mainActivity.findViewById(R.id.hub_search).requestFocus();
                return VoidResult.UNIT;
            case 7:
                RecyclerView recyclerView2 = mainActivity.categoryList;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                CategoryAdapter categoryAdapter2 = mainActivity.categoryAdapter;
                if (categoryAdapter2 != null) {
                    int selected2 = categoryAdapter2.selectedPosition;
                    MainActivity.focusPosition(recyclerView2, selected2 >= 0 ? selected2 : 0);
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                throw null;
            case 8:
                mainActivity.closeOverlays();
                return VoidResult.UNIT;
            case 9:
                mainActivity.showSettings();
                return VoidResult.UNIT;
            case 10:
                mainActivity.showSettings();
                return VoidResult.UNIT;
            case 11:
                StateStore appState = mainActivity.state;
                if (appState != null) {
                    // The version value is written before hideDisclaimer and continueStartup run;
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so any later read in this process sees 2.
                    appState.prefs.edit().putInt("disclaimer_v", 2).apply();
                    Log.i("IPTV", "DISCLAIMER accepted (v2)");
                    mainActivity.hideDisclaimer();
                    mainActivity.continueStartup();
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("state");
                throw null;
            case 12:
                Log.i("IPTV", "DISCLAIMER declined: exit");
                // finishAffinity finishes this activity together with the activities below it in
                // the same task.
                mainActivity.finishAffinity();
                return VoidResult.UNIT;
            case 13:
                mainActivity.showProfiles();
                return VoidResult.UNIT;

            case 14:
                // Both flags are set before startUpdate is called; 500 ms after this call, task 15
                // of MainActivityTask4 runs on the handler.
                mainActivity.updateRequested = true;
                mainActivity.updateForced = true;
                mainActivity.startUpdate();
                Log.i("IPTV", "SETTINGS update now");
                mainActivity.handler.postDelayed(new MainActivityTask4(mainActivity, 15), 500L);
                return VoidResult.UNIT;
            case 15:
                mainActivity.openSection("schedule");
                return VoidResult.UNIT;
            case 16:
                Credentials credentials = mainActivity.credentials;
                if (credentials != null) {
                    Channel channel = mainActivity.currentChannel;
                    // Falls back to resolveChannel when currentChannel is null; if credentials is
                    // null or both lookups give null, this case does nothing and still returns
                    // UNIT.
                    if (channel != null || (channel = mainActivity.resolveChannel()) != null) {
                        // Drop a leading tag such as "DE:" or "USA |" and collapse whitespace
                        String withoutPrefix = Pattern.compile("^\\s*[A-Z]{2,3}\\s*[:|]\\s*").matcher(channel.name).replaceAll("");
                        String collapsed = Pattern.compile("\\s+").matcher(withoutPrefix).replaceAll(" ");
                        // For example "USA | News   24 " loses "USA | ", has its run of spaces
                        // collapsed to "News 24 ", and is trimmed to "News 24" before being
                        // formatted into speed_testing.
                        Object[] statusArgs = {StringUtils.trim(collapsed).toString()};
                        mainActivity.speedTestStatus = mainActivity.formatString(statusArgs, R.string.speed_testing);
                        mainActivity.refreshSettings(true);
                        Player player = mainActivity.player;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        // The player is stopped before the LoadRunnable starts, and that work runs
                        // on a new thread rather than on the thread calling invoke.
                        player.stop();
                        new Thread(new LoadRunnable(credentials, channel, mainActivity, 7)).start();
                    }
                }
                return VoidResult.UNIT;
            case 17:
                mainActivity.closeOverlays();
                mainActivity.showSettings();
                return VoidResult.UNIT;
            case 18:
                mainActivity.showRecordings();
                return VoidResult.UNIT;
            case 19:
                mainActivity.showHub();
                return VoidResult.UNIT;
            case 20:
                View view2 = mainActivity.startScreen;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                    throw null;
                }
                // The flag is read before the start screen is hidden
                // below, and the presenter receives it along with the focus view to return to.
                boolean startVisible = view2.getVisibility() == View.VISIBLE;
                View view3 = mainActivity.returnFocusView;
                ChannelFilterAction epgSlotPickerActionPresenter = new ChannelFilterAction(mainActivity, startVisible, view3);
                EpgGridView epgView = mainActivity.epgGrid;
                if (epgView != null) {
                    // The same presenter is given to the grid's pick listener and to
                    // slotPickAction, so both paths share one instance holding the start-screen
                    // flag and the return focus view.
                    epgView.setOnPick(new EventAdapter(mainActivity, epgSlotPickerActionPresenter, 13));
                    mainActivity.slotPickAction = new UiActions(epgSlotPickerActionPresenter, mainActivity, 3);
                    View view4 = mainActivity.settingsPanel;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                        throw null;
                    }
                    view4.setVisibility(View.GONE);
                    if (startVisible) {
                        mainActivity.hideStartScreen();
                    }
                    // slotPickActive is already true when showGuide(null) is called, and the
                    // slot_pick_game toast follows the guide.
                    mainActivity.slotPickActive = true;
                    mainActivity.showGuide((String) null);
                    Object[] noArgs = new Object[0];
                    mainActivity.showToast(mainActivity.formatString(noArgs, R.string.slot_pick_game));
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("epgGrid");
                throw null;
            case 21:
                // Focus is read before closeOverlays runs, so savedFocus holds the view focused
                // while the overlays were still open; task 9 then runs 250 ms later.
                mainActivity.savedFocus = mainActivity.getCurrentFocus();
                mainActivity.closeOverlays();
                mainActivity.handler.postDelayed(new MainActivityTask4(mainActivity, 9), 250L);
                return VoidResult.UNIT;
            case 22:
                PinPadOverlay pinPad = mainActivity.pinPad;
                if (pinPad != null) {
                    // Verifier mode 1 checks the entered PIN through ParentalControl.checkPin;
                    // case 23 uses mode 0, which checks a support code instead.
                    PinPadOverlay.show(pinPad, mainActivity.formatString(new Object[0], R.string.change_pin), mainActivity.formatString(new Object[0], R.string.pin_current), new SupportCodeVerifier(mainActivity, 1), 24);
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                throw null;
            case 23:
                PinPadOverlay pinPad2 = mainActivity.pinPad;
                if (pinPad2 != null) {
                    PinPadOverlay.show(pinPad2, mainActivity.formatString(new Object[0], R.string.pin_support_title), mainActivity.formatString(new Object[0], R.string.pin_forgot_body), new SupportCodeVerifier(mainActivity, 0), 8);
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                throw null;
            case 24:
                mainActivity.closeOverlays();
                return VoidResult.UNIT;
            case 25:
                mainActivity.closeOverlays();
                return VoidResult.UNIT;
            case 26:
                // Track-based subtitles are switched through selectSubtitleTrack with an empty
                // argument, any other kind through setCaptions(false); both paths then log, close
                // overlays and show cc_status_off.
                if (mainActivity.usesTrackSubtitles()) {
                    mainActivity.selectSubtitleTrack("");
                } else {
                    mainActivity.setCaptions(false);
                }
                Log.i("IPTV", "CC off");
                mainActivity.closeOverlays();
                mainActivity.showToast(mainActivity.formatString(new Object[0], R.string.cc_status_off));
                return VoidResult.UNIT;
            case 27:
                StateStore appState2 = mainActivity.state;
                if (appState2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // Cycles the position through 0, 1, 2: a stored 2 gives (2 + 1) % 3 = 0, and
                // floorMod keeps the stored value within 0..2 even if the sum were negative.
                int nextPosition = (appState2.getCapPosition() + 1) % 3;
                appState2.prefs.edit().putInt(appState2.profileKey("cap_position"), Math.floorMod(nextPosition, 3)).apply();
                mainActivity.applyCaptionPosition();
                StateStore appState3 = mainActivity.state;
                if (appState3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                Log.i("IPTV", "CC position " + appState3.getCapPosition());
                // returnFocusView is saved and restored around rebuildSettingsPage, so the value
                // from before the rebuild survives it.
                View focusView = mainActivity.returnFocusView;
                mainActivity.rebuildSettingsPage();
                mainActivity.returnFocusView = focusView;
                RecyclerView recyclerView3 = mainActivity.settingsList;
                if (recyclerView3 != null) {
                    // Focus goes to the last settings row, index settingItems.size() - 1.
                    MainActivity.focusPosition(recyclerView3, mainActivity.settingItems.size() - 1);
                    return VoidResult.UNIT;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settingsList");
                throw null;
            case 28:
                VoidResult voidResult = VoidResult.UNIT;
                StateStore appState4 = mainActivity.state;
                if (appState4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                List<Profile> profiles = appState4.getProfiles();
                // Caps profiles at 6; with 6 or more, only the prof_max toast is shown, with 6 as
                // its argument.
                if (profiles.size() < 6) {
                    // The new id is one above the highest numeric id in use
                    List<Integer> numericIds = new ArrayList<>();
                    Iterator<Profile> it = profiles.iterator();
                    while (it.hasNext()) {
                        Integer parsedId = NumberParser.toIntOrNull(it.next().id);
                        if (parsedId != null) {
                            numericIds.add(parsedId);
                        }
                    }
                    Iterator<Integer> idIterator = numericIds.iterator();
                    Integer maxId = null;
                    if (idIterator.hasNext()) {
                        maxId = idIterator.next();
                        while (idIterator.hasNext()) {
                            Integer candidate = idIterator.next();
                            if (maxId.compareTo(candidate) < 0) {
                                maxId = candidate;
                            }
                        }
                    }
                    // Non-numeric ids are skipped: ids "1", "3" and "x" give max 3 and new id "4";
                    // with no numeric id at all, maxId stays null and the id is "2".
                    String newId = String.valueOf((maxId != null ? maxId.intValue() : 1) + 1);
                    // With 2 existing profiles the name gets argument 3, and the color is
                    // PROFILE_COLORS entry 2 % PROFILE_COLORS.size(), so colors repeat once the
                    // list is used up.
                    Profile profile = new Profile(newId, mainActivity.formatString(new Object[]{Integer.valueOf(profiles.size() + 1)}, R.string.prof_new), (String) MainActivity.PROFILE_COLORS.get(profiles.size() % MainActivity.PROFILE_COLORS.size()), false);
                    StateStore appState5 = mainActivity.state;
                    if (appState5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    // setProfiles receives the old profiles plus the new one at the end; the new
                    // id then becomes selectedProfileId before the settings are refreshed.
                    appState5.setProfiles(ListUtils.plus(profiles, profile));
                    Log.i("IPTV", "PROFILE added '" + newId + "'");
                    mainActivity.selectedProfileId = newId;
                    mainActivity.refreshSettings(true);
                    return voidResult;
                }
                Object[] maxArgs = {6};
                mainActivity.showToast(mainActivity.formatString(maxArgs, R.string.prof_max));
                return voidResult;
            default:
                // Any code outside 0..28 clears the selected profile and rebuilds the settings.
                mainActivity.selectedProfileId = null;
                mainActivity.refreshSettings(true);
                return VoidResult.UNIT;
        }
    }
}
