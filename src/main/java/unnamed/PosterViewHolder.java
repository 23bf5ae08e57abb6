package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

/**
 * One poster card of the VOD grid (R.layout.item_poster). titleView stands in the image area
 * until the poster loads over it; titleLabel is the caption under the card.
 */
public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final ImageView posterImage;
    public final TextView titleView;
    public final TextView ratingView;
    public final ProgressBar progressBar;
    public final TextView titleLabel;

    public PosterViewHolder(View view) {
        super(view);
        this.posterImage = (ImageView) view.findViewById(R.id.poster_image);
        this.titleView = (TextView) view.findViewById(R.id.poster_title);
        this.ratingView = (TextView) view.findViewById(R.id.poster_rating);
        this.progressBar = (ProgressBar) view.findViewById(R.id.poster_progress);
        this.titleLabel = (TextView) view.findViewById(R.id.poster_label);
    }
}
