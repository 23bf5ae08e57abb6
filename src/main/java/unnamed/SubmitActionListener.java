/*
 * Editor-action listener that forwards every IME action to MainActivity.handleEditorAction with
 * its kind and status holder, ignoring the view, action id and key event. It always returns true,
 * so each action counts as handled and the default editor behaviour does not run.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;

public final class SubmitActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final StatusHolder statusHolder;
    public final MainActivity activity;

    public SubmitActionListener(int i, StatusHolder statusHolder, MainActivity mainActivity) {
        this.kind = i;
        this.statusHolder = statusHolder;
        this.activity = mainActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        StatusHolder statusHolder = this.statusHolder;
        MainActivity mainActivity = this.activity;
        MainActivity.handleEditorAction(this.kind, statusHolder, mainActivity);
        return true;
    }
}
