/*
 * A deferred settings action whose kind depends on the constructor used: the (language, activity)
 * one makes kind 0, which saves an app language and recreates the activity, and the (activity,
 * act) one makes kind 1, which handles a settings item. invoke returns VoidResult.UNIT in both
 * cases.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.prisalia.iptv.MainActivity;

public final class SettingsAction implements Thunk {
    public final String value;
    public final int kind;
    public final MainActivity activity;

    public SettingsAction(String language, MainActivity activity) {
        this.kind = 0;
        this.value = language;
        this.activity = activity;
    }

    public SettingsAction(MainActivity activity, String act) {
        this.kind = 1;
        this.activity = activity;
        this.value = act;
    }

    @Override
    public Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                MainActivity languageActivity = this.activity;
                String language = this.value;
                // Choosing the language already saved does nothing, so the screen isn't restarted
                // for no change.
                if (!language.equals(AppLanguage.getSavedLanguage(languageActivity))) {
                    // commit writes synchronously, so the new value is already stored when
                    // recreate runs below.
                    languageActivity.getSharedPreferences("state", 0).edit().putString("app_language", language).commit();
                    // An empty language means the device default and is logged as "TV default".
                    String shownLanguage = language.length() == 0 ? "TV default" : language;
                    Log.i("IPTV", "SETTINGS language '" + shownLanguage + "'");
                    MainActivity.restartingForLanguage = true;
                    languageActivity.recreate();
                }

                result = VoidResult.UNIT;
                break;
            default:
                boolean showSelection;
                MainActivity owner;
                check: {
                    owner = this.activity;
                    View list = owner.settingsList;
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsList");
                        throw null;
                    }

                    // The item is acted on only when the list has focus and the sub-panel is
                    // visible; in every other case focus is returned to the settings.
                    if (list.hasFocus()) {
                        View subPanel = owner.getSettingsSubPanel();
                        if (subPanel.getVisibility() == View.VISIBLE) {
                            showSelection = true;
                            break check;
                        }
                    }

                    showSelection = false;
                }

                if (showSelection) {
                    owner.onSettingsItemSelected(this.value);
                } else {
                    owner.refocusSettings();
                }

                result = VoidResult.UNIT;
        }

        return result;
    }
}
