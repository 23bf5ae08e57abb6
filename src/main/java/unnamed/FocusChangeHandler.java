/*
 * One focus listener shared by three RecyclerView item kinds, where kind decides how holder and
 * payload are cast. Kinds 0 and 1 forward the focused adapter position to the adapter's onFocus
 * callback. Any other kind records the position in the VodBrowser and writes a summary line for
 * the focused poster into its title view. Focus loss and unbound holders are ignored in every
 * kind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final RecyclerView.ViewHolder holder;
    public final Object payload;
    /**
     * Must agree with the holder and payload types, or the casts in onFocusChange throw
     * ClassCastException when focus arrives.
     */
    public final int kind;

    public FocusChangeHandler(RecyclerView.ViewHolder holder, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int pos;
        switch (this.kind) {
            case 0: {
                ChannelViewHolder holder = (ChannelViewHolder) this.holder;
                ChannelAdapter adapter = (ChannelAdapter) this.payload;
                pos = holder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned while the holder has no bound position.
                if (hasFocus && pos != -1) {
                    adapter.onFocus.invoke(pos);
                }
                break;
            }
            case 1: {
                SettingViewHolder holder = (SettingViewHolder) this.holder;
                CategoryAdapter adapter = (CategoryAdapter) this.payload;
                pos = holder.getBindingAdapterPosition();
                if (hasFocus && pos != -1) {
                    adapter.onFocus.invoke(pos);
                }
                break;
            }
            default: {
                PosterViewHolder holder = (PosterViewHolder) this.holder;
                VodBrowser vod = (VodBrowser) this.payload;
                pos = holder.getBindingAdapterPosition();
                if (hasFocus && pos != -1) {
                    vod.savedPosition = pos;
                    // The adapter position is used directly as an index into gridItems, so the
                    // grid list must stay in step with what the adapter bound.
                    VodItem item = (VodItem) vod.gridItems.get(pos);
                    TextView titleView = vod.focusedTitleView;
                    // Year and rating are left out when absent or empty. The title is always
                    // included.
                    titleView.setText(ListUtils.joinToString(Lists.listOfNotNull(new String[]{
                            item.title,
                            item.series != null && !StringUtils.isEmpty(item.series.year) ? item.series.year : null,
                            StringUtils.isEmpty(item.rating) ? null : item.rating
                    }), "   ·   ", null, null, 62));
                }
                break;
            }
        }
    }
}
