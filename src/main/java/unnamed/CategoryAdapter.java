package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * The text-row list behind the live category menu, the VOD categories and episodes, the search
 * results and the settings pages. Each row is an EpisodeRow; onFocus and onClick receive the
 * adapter position. withDetails picks the settings row (label, note under it, value beside it)
 * instead of the plain one-line row.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<SettingViewHolder> {
    public final Callback onFocus;
    public final Callback onClick;
    public final boolean withDetails;
    public List items = EmptyList.INSTANCE;
    /** The row shown as chosen (activated), or -1 for none. */
    public int selectedPosition = -1;

    public CategoryAdapter(Callback onFocus, Callback onClick, boolean withDetails) {
        this.onFocus = onFocus;
        this.onClick = onClick;
        this.withDetails = withDetails;
    }

    /**
     * Replaces every row. The chosen position is kept, so a rebuilt menu still marks the same row.
     */
    public final void setItems(List rows) {
        rows.getClass();
        this.items = rows;
        notifyDataSetChanged();
    }

    /**
     * Marks one row as chosen; only the old and the new row are redrawn.
     */
    public final void setSelection(int position) {
        int old = this.selectedPosition;
        if (old == position) {
            return;
        }
        this.selectedPosition = position;
        if (old >= 0 && old < this.items.size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < this.items.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.withDetails ? R.layout.item_setting : R.layout.item_row, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(SettingViewHolder holder, int position) {
        EpisodeRow row = (EpisodeRow) this.items.get(position);
        holder.label.setText(row.label);
        setOptional(holder.note, row.note);
        setOptional(holder.value, row.value);
        View root = holder.root;
        // A header titles a section: it takes no focus, so the D-pad moves over it.
        root.setFocusable(!row.header);
        root.setClickable(!row.header);
        root.setAlpha(row.header ? 0.6f : 1.0f);
        // The chosen row stays bold while focus moves elsewhere (e.g. into the grid beside it).
        boolean chosen = position == this.selectedPosition;
        root.setActivated(chosen);
        holder.label.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        // Set on every bind because holders are reused across positions.
        root.setOnFocusChangeListener(new FocusChangeHandler(holder, this, 1));
        root.setOnClickListener(row.header ? null : new RowClickListener(holder, this));
    }

    // An empty or null text hides the view, so single-line rows keep their height.
    public static void setOptional(TextView view, String text) {
        if (view == null) {
            return;
        }
        boolean empty = text == null || text.length() == 0;
        view.setText(empty ? "" : text);
        view.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Hands the clicked row's current position to onClick; a holder no longer bound is ignored.
     */
    public static final class RowClickListener implements View.OnClickListener {
        public final SettingViewHolder holder;
        public final CategoryAdapter adapter;

        public RowClickListener(SettingViewHolder holder, CategoryAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            int pos = this.holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                this.adapter.onClick.invoke(pos);
            }
        }
    }
}
