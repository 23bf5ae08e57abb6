/*
 * Opens the main activity's shared settings panel as a language picker for movie subtitles or
 * movie audio, depending on the variant fixed at construction. invoke dispatches to one of two
 * parallel builders. Each saves the current focus, shows and titles the panel, and builds one
 * action per entry of a language list whose first entry is empty. It then hands the rows to the
 * settings adapter and moves focus to the stored choice. The factory, called with 0 for subtitles
 * and 1 for audio, supplies the callback that each row passes on.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;

/**
 * Shows the movie subtitle (variant 0) or movie audio (any other variant) language
 * choices in the settings panel. The currently selected language is marked with a check.
 */
public final class SettingsOptionsSupplier implements Thunk {
    /**
     * 0 selects the subtitle picker; every other value selects the audio picker.
     */
    public final int variant;

    public final VodBrowser holder;
    /**
     * Called once per opening with the variant's index to obtain the Thunk that every row's
     * callback receives.
     */
    public final Consumer2 optionsFactory;

    public SettingsOptionsSupplier(VodBrowser vodBrowser, Consumer2 thunk, int i) {
        this.variant = i;
        this.holder = vodBrowser;
        this.optionsFactory = thunk;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return showSubtitleOptions();
            default:
                return showAudioOptions();
        }
    }

    private Object showSubtitleOptions() {
        PlaybackLauncher launcher = holder.host;
        Thunk onSelected = (Thunk) optionsFactory.invoke(0);
        MainActivity activity = (MainActivity) launcher.target;
        // Captured before the panel is shown and brought to the front, while focus is still on the
        // view that opened it.
        activity.lastFocusedView = activity.getCurrentFocus();
        activity.settingsStateFlag = false;
        activity.prepareSettings();
        activity.setSettingsVisible(true);
        View settingsPanel = activity.settingsPanel;
        settingsPanel.bringToFront();
        ((TextView) activity.findViewById(R.id.settings_title))
                .setText(activity.formatString(new Object[0], R.string.cc_movie));
        ((TextView) activity.findViewById(R.id.settings_hint))
                .setText(activity.formatString(new Object[0], R.string.hint_choose_close));
        // Replaces any earlier close handler; the subtitle picker uses task code 21, the audio
        // picker 5.
        activity.onSettingsClosed = new MainActivityTask3(activity, 21);
        // The empty entry comes first and stands for "off".
        ArrayList languages = ListUtils.plus(Intrinsics.listOf(""), MainActivity.supportedLanguages);
        // Sized to the language count, since exactly one action is added per language.
        ArrayList actions = new ArrayList<>(CollectionUtils.sizeOrDefault(languages));
        int size = languages.size();
        for (int i = 0; i < size; i++) {
            String language = (String) languages.get(i);
            String label;
            // Blank codes get the localized off label; any other code is shown as its language
            // name in the device's first configured locale, e.g. tag "de" shows as "German" under
            // an English locale.
            if (StringUtils.isBlank(language)) {
                label = activity.formatString(new Object[0], R.string.set_off);
            } else {
                label = java.util.Locale.forLanguageTag(language).getDisplayName(activity.getResources().getConfiguration().getLocales().get(0));
            }
            // Only the row whose code equals the stored subtitle language gets the check-mark
            // prefix; every other row gets five spaces.
            String text = (activity.state.getMovieSubLang().equals(language) ? "\u2713  " : "     ").concat(label);
            DeferredActionCallback callback = new DeferredActionCallback(activity, language, onSelected, 1);
            actions.add(new ActionSpec(text, null, null, null, callback, 30));
        }
        // Actions, rows and languages share one order, so row i stands for languages[i]; the focus
        // lookup below relies on this.
        activity.settingsActions = actions;
        CategoryAdapter adapter = activity.settingsAdapter;
        ArrayList rows = new ArrayList<>(CollectionUtils.sizeOrDefault(actions));
        int actionCount = actions.size();
        for (int i = 0; i < actionCount; i++) {
            rows.add(activity.toSettingsRow((ActionSpec) actions.get(i)));
        }
        adapter.setItems(rows);
        RecyclerView settingsList = activity.settingsList;
        // A stored code missing from the list gives -1, so focus falls back to row 0, the off
        // entry.
        int index = languages.indexOf(activity.state.getMovieSubLang());
        MainActivity.focusPosition(settingsList, index >= 0 ? index : 0);
        return VoidResult.UNIT;
    }

    /**
     * Mirrors showSubtitleOptions but reads and marks the stored audio language, asks the factory
     * with 1, titles the panel for audio and passes 0 as the callback's last argument.
     */
    private Object showAudioOptions() {
        PlaybackLauncher launcher = holder.host;
        Thunk onSelected = (Thunk) optionsFactory.invoke(1);
        MainActivity activity = (MainActivity) launcher.target;
        activity.lastFocusedView = activity.getCurrentFocus();
        activity.settingsStateFlag = false;
        activity.prepareSettings();
        activity.setSettingsVisible(true);
        View settingsPanel = activity.settingsPanel;
        settingsPanel.bringToFront();
        ((TextView) activity.findViewById(R.id.settings_title))
                .setText(activity.formatString(new Object[0], R.string.au_movie));
        ((TextView) activity.findViewById(R.id.settings_hint))
                .setText(activity.formatString(new Object[0], R.string.hint_choose_close));
        activity.onSettingsClosed = new MainActivityTask3(activity, 5);
        // The empty entry comes first and stands for the original audio.
        ArrayList languages = ListUtils.plus(Intrinsics.listOf(""), MainActivity.supportedLanguages);
        ArrayList actions = new ArrayList<>(CollectionUtils.sizeOrDefault(languages));
        int size = languages.size();
        for (int i = 0; i < size; i++) {
            String language = (String) languages.get(i);
            String label;
            if (StringUtils.isBlank(language)) {
                // Here the blank entry is labelled as the original audio instead of off.
                label = activity.formatString(new Object[0], R.string.au_original);
            } else {
                label = java.util.Locale.forLanguageTag(language).getDisplayName(activity.getResources().getConfiguration().getLocales().get(0));
            }
            String text = (activity.state.getMovieAudioLang().equals(language) ? "\u2713  " : "     ").concat(label);
            DeferredActionCallback callback = new DeferredActionCallback(activity, language, onSelected, 0);
            actions.add(new ActionSpec(text, null, null, null, callback, 30));
        }
        activity.settingsActions = actions;
        CategoryAdapter adapter = activity.settingsAdapter;
        ArrayList rows = new ArrayList<>(CollectionUtils.sizeOrDefault(actions));
        int actionCount = actions.size();
        for (int i = 0; i < actionCount; i++) {
            rows.add(activity.toSettingsRow((ActionSpec) actions.get(i)));
        }
        adapter.setItems(rows);
        RecyclerView settingsList = activity.settingsList;
        // Unknown stored codes again fall back to row 0, the original-audio entry.
        int index = languages.indexOf(activity.state.getMovieAudioLang());
        MainActivity.focusPosition(settingsList, index >= 0 ? index : 0);
        return VoidResult.UNIT;
    }
}
