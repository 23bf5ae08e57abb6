package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One start-screen card built in code by CardAdapter, whose views carry tags instead of ids:
 * "top" the group line, "big" the title, "title" the first detail, "sub" the subtitle, "chip"
 * the chip, "badge" the second detail (top end corner), "logo" and "play" (bottom end corner).
 */
public final class TileViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout root;
    public final TextView groupView;
    public final TextView titleView;
    public final TextView detailOneView;
    public final TextView subtitleView;
    public final TextView chipView;
    public final TextView detailTwoView;
    public final ImageView logoView;
    public final TextView playView;

    public TileViewHolder(FrameLayout view) {
        super(view);
        this.root = view;
        this.groupView = (TextView) view.findViewWithTag("top");
        this.titleView = (TextView) view.findViewWithTag("big");
        this.detailOneView = (TextView) view.findViewWithTag("title");
        this.subtitleView = (TextView) view.findViewWithTag("sub");
        this.chipView = (TextView) view.findViewWithTag("chip");
        this.detailTwoView = (TextView) view.findViewWithTag("badge");
        this.logoView = (ImageView) view.findViewWithTag("logo");
        this.playView = (TextView) view.findViewWithTag("play");
    }
}
