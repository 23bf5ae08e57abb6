/*
 * Caches the views of one settings list row for a RecyclerView adapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

public final class SettingViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    public final TextView label;
    public final TextView note;
    public final TextView value;

    public SettingViewHolder(View view) {
        super(view);
        this.root = view;
        // A row whose root view is itself a TextView uses that view as the label; otherwise the
        // label is looked up by set_label. note and value are always looked up, and they are null
        // when the layout lacks them.
        TextView labelView = view instanceof TextView ? (TextView) view : null;
        if (labelView == null) {
            labelView = (TextView) view.findViewById(R.id.set_label);
        }
        this.label = labelView;
        this.note = (TextView) view.findViewById(R.id.set_note);
        this.value = (TextView) view.findViewById(R.id.set_value);
    }
}
