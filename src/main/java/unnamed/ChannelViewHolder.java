/*
 * RecyclerView row holder that looks up each of the row's views once, at construction, so binding
 * code can reach them through fields instead of calling findViewById on every bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    /**
     * Text form of the logo, kept alongside logoImage, which is a separate ImageView.
     */
    public final TextView channelLogo;
    public final TextView channelName;
    public final TextView channelNumber;
    public final TextView nowPlaying, playingLabel;
    public final ProgressBar progressBar;
    public final ImageView logoImage;

    public ChannelViewHolder(View view) {
        super(view);
        // If the layout has no view with one of these ids, that field is left null. If the view
        // under an id is a different widget type, the cast throws ClassCastException here.
        View numView = view.findViewById(R.id.ch_num);
        this.channelNumber = (TextView) numView;
        View logoView = view.findViewById(R.id.ch_logo);
        this.channelLogo = (TextView) logoView;
        View logoImgView = view.findViewById(R.id.ch_logo_img);
        this.logoImage = (ImageView) logoImgView;
        View nameView = view.findViewById(R.id.ch_name);
        this.channelName = (TextView) nameView;
        View nowView = view.findViewById(R.id.ch_now);
        this.nowPlaying = (TextView) nowView;
        View playingView = view.findViewById(R.id.ch_playing);
        this.playingLabel = (TextView) playingView;
        View progressView = view.findViewById(R.id.ch_progress);
        this.progressBar = (ProgressBar) progressView;
    }
}
