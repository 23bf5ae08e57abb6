/*
 * Pre-draw listener that shrinks a message's text until its view fits inside the root layout
 * height less 24 dp of padding. It runs once and compares the view's current height against that
 * limit. When the view is too tall, it lowers the text size one sp at a time from 16 down to a
 * floor of 12, re-measuring after each step.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;

public final class TextSizeFitListener implements ViewTreeObserver.OnPreDrawListener {

    public final View view;
    public final MainActivity activity;
    public final float density;
    public final TextView text;

    public TextSizeFitListener(View view, MainActivity activity, float density, TextView text) {
        this.view = view;
        this.activity = activity;
        this.density = density;
        this.text = text;
    }

    public final boolean onPreDraw() {
        View v = this.view;
        // Removing itself first makes this a one-shot check, so later layout passes do not shrink
        // the text again.
        v.getViewTreeObserver().removeOnPreDrawListener(this);
        MainActivity activity = this.activity;
        int root = activity.getRootLayout().getHeight();
        float dp = 24.0f;
        int pad = (int) (density * dp);
        // Example: density 2.0 gives 48 px of padding, so a 1000 px root allows 952 px; a zero or
        // negative limit skips fitting.
        int maxH = root - pad;
        if (maxH <= 0) {
            return true;
        } else {
            if (v.getHeight() > maxH) {
                float sp = 17.0f;
                int wSpec = View.MeasureSpec.makeMeasureSpec(v.getWidth(), 1073741824);
                int hSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
                do {
                    sp--;
                    text.setTextSize(sp);
                    v.measure(wSpec, hSpec);
                } while (sp > 12.0f && v.getMeasuredHeight() > maxH);

                Log.i("IPTV", "CHOICE message shrunk to " + sp + "sp to fit");
                // Returning false cancels the current draw pass after the text was resized; views
                // that already fit return true and draw unchanged.
                return false;
            } else {
                return true;
            }
        }
    }
}
