/*
 * Debounces searches in MainActivity: every text change cancels the pending searchTask on the
 * activity's handler and reposts it 350 ms later.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.prisalia.iptv.MainActivity;

public final class SearchWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        MainActivity this_ = this.activity;
        Handler h = this_.handler;
        Runnable debounceSearch = this_.searchTask;
        // Example: keys typed 100 ms apart each push the task back, so it runs once, 350 ms after
        // the last key.
        h.removeCallbacks(debounceSearch);
        long delayMillis = 350L;
        h.postDelayed(debounceSearch, delayMillis);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
