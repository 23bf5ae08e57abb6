/*
 * Handles clicks for several buttons on the main activity, with kind choosing the action. Kind 0
 * reads the server, user, password and name fields. If the server, parsed as a URI, carries
 * non-blank username and password query parameters, those replace the typed ones and the server
 * shrinks to scheme plus authority. With server, user or password still empty it shows a
 * missing-fields status and stops. Otherwise it hides the keyboard, shows a checking status and
 * queues a TaskRunner2 on the activity's executor. Kinds 1 and 2, and any other value, call
 * dismissForm, clear the edit target and refresh the list, or return to the menu.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                TextView messageView = (TextView) activity.findViewById(R.id.pl_f_msg);
                String serverInput = MainActivity.fieldText(activity, R.id.pl_f_server);
                String initialUsername = MainActivity.fieldText(activity, R.id.pl_f_user);
                // The password is read straight from its EditText, not through fieldText as the
                // other three fields are.
                String initialPassword = ((EditText) activity.findViewById(R.id.pl_f_pass)).getText().toString();
                String profileName = MainActivity.fieldText(activity, R.id.pl_f_name);
                Object result;
                try {
                    Uri parsed = Uri.parse(StringHelper.startsWith(serverInput, "http") ? serverInput : "http://".concat(serverInput));
                    result = parsed;
                } catch (Throwable thr) {
                    // A parse failure is wrapped in Failure, and the next line turns it into a
                    // null uri, so the typed fields are then used unchanged.
                    result = new Failure(thr);
                }
                Uri uri = (Uri) (result instanceof Failure ? null : result);
                String username = initialUsername;
                String password = initialPassword;
                String sanitised = serverInput;
                // An M3U link carrying username/password is treated as an Xtream login.
                if (uri != null) {
                    String embeddedUser = uri.getQueryParameter("username");
                    String embeddedPass = uri.getQueryParameter("password");
                    if (embeddedUser != null && (!StringUtils.isBlank(embeddedUser)) && embeddedPass != null && (!StringUtils.isBlank(embeddedPass))) {
                        username = embeddedUser;
                        password = embeddedPass;
                        sanitised = uri.getScheme() + "://" + uri.getEncodedAuthority();
                        Log.i("IPTV", "PLAYLIST add on the TV: M3U link read as an Xtream login");
                    }
                }
                // This check comes after the URI step, so credentials found in the link can fill a
                // user or password field left empty.
                if (sanitised.length() == 0 || username.length() == 0 || password.length() == 0) {
                    MainActivity.showStatus(messageView, activity.formatString(new Object[0], R.string.pl_f_missing), true);
                    return;
                }
                activity.hideKeyboard();
                MainActivity.showStatus(messageView, activity.formatString(new Object[0], R.string.pl_f_checking), false);
                String normalizedHost = sanitised.startsWith("http") ? sanitised : "http://".concat(sanitised);
                Credentials candidate = new Credentials(normalizedHost, username, password);
                // The name, candidate credentials and message view are handed to the executor, and
                // onClick returns without waiting for the result.
                activity.executor.execute(new TaskRunner2(activity, profileName, candidate, messageView, 4));
                return;
            case 1:
                activity.dismissForm();
                return;
            case 2:
                activity.setEditTarget(null);
                activity.refreshList();
                return;
            default:
                activity.returnToMenu();
                return;
        }
    }
}
