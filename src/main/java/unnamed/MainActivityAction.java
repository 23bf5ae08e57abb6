/*
 * Deferred action on the main activity, switching on a kind set at construction. Kind 0 stores and
 * applies a picture mode, and kind 1 sets a sleep timer. Any other kind queues a MainTask on a VOD
 * browser's executor. The int value is the mode, the minutes or the index accordingly, and invoke
 * always returns VoidResult.UNIT.
 */
package unnamed;

import android.util.Log;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

public final class MainActivityAction implements Thunk {

    public final int kind;
    public final Object payload;
    public final int value;

    public MainActivityAction(int value, int type, Object payload) {
        this.kind = type;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                int mode = this.value;
                MainActivity activity = (MainActivity) this.payload;
                StateStore stateStore = activity.state;
                if (stateStore == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }
                // The mode is persisted before it is applied. Both the log line and the on-screen
                // message then use its display name, the message shown as "title: name".
                stateStore.prefs.edit().putInt("picture_mode", mode).apply();
                activity.applyPictureMode();
                Log.i("IPTV", "PICTURE ".concat(activity.pictureModeName(mode)));
                activity.onSettingChanged();
                String s = activity.formatString(new Object[0], R.string.pic_title);
                String index = activity.pictureModeName(mode);
                String message = s + ": " + index;
                activity.showMessage(message);
                break;
            }
            case 1: {
                int minutes = this.value;
                MainActivity activity = (MainActivity) this.payload;
                activity.setSleepTimer(minutes);
                activity.onSettingChanged();
                String text;
                // Zero minutes reads as the title followed by the off label. Any other value is
                // formatted into sleep_set, for example 30 as its single argument.
                if (minutes == 0) {
                    Object[] args0 = new Object[0];
                    Object[] args1 = new Object[0];
                    String title = activity.formatString(args0, R.string.sleep_title);
                    String value = activity.formatString(args1, R.string.set_off);
                    text = Strings.concat(title, ": ", value);
                } else {
                    Object[] args = new Object[]{Integer.valueOf(minutes)};
                    text = activity.formatString(args, R.string.sleep_set);
                }
                activity.showMessage(text);
                break;
            }
            default: {
                int index = this.value;
                String type;
                VodBrowser browser = (VodBrowser) this.payload;
                // The browser's series flag picks the type string "series" or "vod", which is
                // handed to MainTask along with the index.
                boolean series = browser.isSeries;
                if (series) {
                    type = "series";
                } else {
                    type = "vod";
                }
                browser.executor.execute(new MainTask(browser, type, null, index));
            }
        }
        return VoidResult.UNIT;
    }
}
