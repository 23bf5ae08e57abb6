/*
 * On-screen PIN keypad drawn over the whole activity window. The constructor builds the view tree
 * once and attaches it, hidden, to the decor view. show resets the prompt, sets the PIN length
 * from the mode flags and focuses the keypad. Key clicks go through KeypadClickListener into
 * appendDigit and backspace. When the entry reaches full length a TaskRunner holding the PIN is
 * posted, and hide returns focus to the view that held it before the overlay opened.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.List;

public final class PinPadOverlay {
    public final MainActivity activity;
    public final float density;
    public final FrameLayout root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView dotsView;
    public final TextView errorView;
    /**
     * Key views in label order 1–9, ⌫, 0, cancel; show relies on index 4 being the "5" key.
     */
    public final ArrayList keyViews;
    public String entered;
    public int maxLength;
    public Callback callback;
    public Thunk onComplete;
    public View lastFocus;
    public int openCount;
    public PinPadOverlay(MainActivity mainActivity) {
        this.activity = mainActivity;
        this.density = mainActivity.getResources().getDisplayMetrics().density;
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        frameLayout.setBackgroundColor(-872415232);
        // Clickable so taps on the backdrop are consumed by the overlay and don't reach the views
        // beneath it.
        frameLayout.setClickable(true);
        frameLayout.setVisibility(View.GONE);
        this.root = frameLayout;
        float f = 16.0f;
        TextView titleLabel = makeLabel(26.0f, true);
        this.titleView = titleLabel;
        TextView subtitleLabel = makeLabel(16.0f, false);
        subtitleLabel.setTextColor(-3945258);
        this.subtitleView = subtitleLabel;
        TextView textViewMakeLabel = makeLabel(40.0f, true);
        textViewMakeLabel.setLetterSpacing(0.5f);
        this.dotsView = textViewMakeLabel;
        TextView errorLabel = makeLabel(16.0f, false);
        errorLabel.setTextColor(-30080);
        this.errorView = errorLabel;
        this.keyViews = new ArrayList();
        this.entered = "";
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(1);
        linearLayout.setBackgroundResource(R.drawable.start_info_bg);
        int horizontalPadding = toPx(36);
        int verticalPadding = toPx(28);
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        linearLayout.addView(titleLabel);
        LinearLayout.LayoutParams layoutParamsTopMarginParams = topMarginParams(6);
        linearLayout.addView(subtitleLabel, layoutParamsTopMarginParams);
        LinearLayout.LayoutParams layoutParamsTopMarginParams2 = topMarginParams(18);
        linearLayout.addView(textViewMakeLabel, layoutParamsTopMarginParams2);
        LinearLayout.LayoutParams layoutParamsTopMarginParams3 = topMarginParams(4);
        linearLayout.addView(errorLabel, layoutParamsTopMarginParams3);
        GridLayout gridLayout = new GridLayout(mainActivity);
        gridLayout.setColumnCount(3);
        final String cancelText = mainActivity.getString(R.string.cancel);
        // Twelve labels fill the 3-column grid as four rows, with backspace and cancel on either
        // side of 0 in the last row.
        for (String str : (List<String>) Lists.listOf(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "⌫", "0", cancelText})) {
            // Single-character labels, ⌫ included, use 26sp; a longer label such as a
            // multi-character cancel text uses 16sp.
            TextView textViewMakeLabel2 = makeLabel(str.length() == 1 ? 26.0f : f, true);
            textViewMakeLabel2.setText(str);
            textViewMakeLabel2.setGravity(17);
            textViewMakeLabel2.setFocusable(true);
            textViewMakeLabel2.setBackgroundResource(R.drawable.start_btn_bg);
            // The first state set matches focused keys and the empty set matches all others, so
            // only the focused key takes the first color.
            textViewMakeLabel2.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_focused}, new int[0]}, new int[]{-16049621, -1}));
            textViewMakeLabel2.setOnClickListener(new KeypadClickListener(str, this, cancelText));
            this.keyViews.add(textViewMakeLabel2);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = toPx(104);
            layoutParams.height = toPx(64);
            int keyMargin = toPx(6);
            layoutParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
            gridLayout.addView(textViewMakeLabel2, layoutParams);
            f = 16.0f;
        }
        linearLayout.addView(gridLayout, topMarginParams(14));
        // The card wraps its content and is centred; the root is added to the decor view filling
        // the window, so it sits above the activity's own content.
        this.root.addView(linearLayout, new FrameLayout.LayoutParams(-2, -2, 17));
        ((ViewGroup) this.activity.getWindow().getDecorView()).addView(this.root, new ViewGroup.LayoutParams(-1, -1));
        this.maxLength = 4;
    }

    public final LinearLayout.LayoutParams topMarginParams(int dp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = toPx(dp);
        return lp;
    }
    /**
     * The cast truncates: at density 2.625, 6 dp gives 15.75, which becomes 15 px.
     */
    public final int toPx(int dp) {
        return (int)(((float) dp * this.density));
    }
    public final boolean isVisible() {
        return this.root.getVisibility() == View.VISIBLE;
    }
    public static void show(PinPadOverlay overlay, String title, String subtitle, Callback callback, int mode) {
        ConstantSupplier defaultOnComplete = new ConstantSupplier(12);
        // Bit 16 of mode selects a 4-digit PIN and without it the entry takes 8 digits, e.g. mode
        // 16 gives 4 and mode 0 gives 8.
        int maxLength = (mode & 16) != 0 ? 4 : 8;
        FrameLayout root = overlay.root;
        overlay.maxLength = maxLength;
        // Focus is remembered only when the overlay was hidden; calling show again while it is
        // open keeps the original view to return to.
        if (!overlay.isVisible()) {
            overlay.lastFocus = overlay.activity.getCurrentFocus();
        }

        overlay.openCount++;
        overlay.callback = callback;
        // Any earlier onComplete is replaced by a fresh default on each show.
        overlay.onComplete = defaultOnComplete;

        overlay.titleView.setText(title);
        overlay.subtitleView.setText(subtitle);
        overlay.errorView.setText("");
        overlay.entered = "";

        overlay.updateDots();

        root.setVisibility(View.VISIBLE);
        // Key index 4 is the "5" key in the centre of the grid, so D-pad navigation starts in the
        // middle.
        root.bringToFront();
        ((TextView) overlay.keyViews.get(4)).requestFocus();
    }
    public void hide() {
        this.root.setVisibility(View.GONE);
        this.callback = null;
        View view = this.lastFocus;
        if (view != null) {
            // A remembered view that has since been detached is skipped, and focus stays where it
            // is.
            if (!view.isAttachedToWindow()) {
                view = null;
            }
            if (view != null) {
                view.requestFocus();
            }
        }
        this.lastFocus = null;
    }

    public void appendDigit(String str) {
        if (this.entered.length() >= this.maxLength) {
            return;
        }
        this.entered += str;
        this.errorView.setText("");
        updateDots();
        // With maxLength 4 the fourth digit triggers submission. The 150 ms delay lets the last
        // dot render before the TaskRunner runs, and further digits are ignored meanwhile because
        // the entry is full.
        if (this.entered.length() == this.maxLength) {
            String pin = this.entered;
            TaskRunner submitTask = new TaskRunner(this, pin, 28);
            this.root.postDelayed(submitTask, 150L);
        }
    }

    public void backspace() {
        if (this.entered.length() == 0) {
            return;
        }
        String current = this.entered;
        current.getClass();
        int length = current.length() - 1;
        if (length < 0) {
            length = 0;
        }
        // Keeps all but the last character, e.g. "123" becomes "12"; an empty entry has already
        // returned.
        this.entered = StringUtils.take(length, current);
        updateDots();
    }

    public void updateDots() {
        // One symbol for each index from 0 to maxLength−1, made by FunctionSwitch bound to this
        // overlay and joined by spaces, so the display always shows maxLength positions.
        String nbspDots = ListUtils.joinToString(
                AppUtils.until(0, this.maxLength),
                " ",
                null,
                new FunctionSwitch(4, this),
                30);

        this.dotsView.setText(nbspDots);
    }

    public TextView makeLabel(float size, boolean bold) {
        TextView tv = new TextView(this.activity);

        tv.setTextSize(size);
        tv.setTextColor(-722949);
        tv.setGravity(17);

        if (bold) {
            tv.setTypeface(tv.getTypeface(), 1);
        }

        return tv;
    }
}
