/*
 * A RecyclerView adapter that shows one poster cell per entry in owner.gridItems, inflated from
 * item_poster. Each bind fills in the title, rating, image and an optional progress bar, and
 * attaches focus and click handlers that reference the holder and owner.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

import java.util.Objects;

public final class PosterAdapter extends RecyclerView.Adapter {
	public final VodBrowser owner;

	public PosterAdapter(VodBrowser vodBrowser) {
		super();
		this.owner = vodBrowser;
	}

	@Override
	public final int getItemCount() {
		return this.owner.gridItems.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PosterViewHolder p = (PosterViewHolder) holder;
		ProgressBar progressBar = p.progressBar;
		VodBrowser owner = this.owner;

		PosterViewHolder pos = p;
		VodItem item = (VodItem) owner.gridItems.get(position);

		TextView titleView = pos.titleView;
		final String title = item.title;
		final int progressPercent = item.progressPercent;

		titleView.setText(title);
		pos.titleLabel.setText(item.title);

		ImageView img = pos.posterImage;
		// Clears the image first so a recycled cell does not show an old poster while the loader
		// fetches the new one.
		img.setImageDrawable(null);

		String url = item.poster;

		owner.imageLoader.load(url, img, new ConstantSupplier(17));

		TextView ratingView = pos.ratingView;

		String rating = item.rating;
		ratingView.setText(rating);
		// An empty rating hides the label, and rating must
		// not be null.
		ratingView.setVisibility(rating.length() == 0 ? 8 : 0);
		// A negative progressPercent hides the bar (8 is GONE, 0 is VISIBLE) and skips
		// setProgress. A value of 0 or more shows the bar, and 40 sets progress to 40.
		progressBar.setVisibility(progressPercent < 0 ? 8 : 0);

		if (progressPercent >= 0) {
			progressBar.setProgress(progressPercent);
		}

		// New listeners are set on every bind so they always reference the current holder.
		pos.itemView.setOnFocusChangeListener(new FocusChangeHandler(pos, owner, 2));
		pos.itemView.setOnClickListener(new ClickHandler(pos, owner, 6));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		parent.getClass();

		View inflater = Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poster, parent, false));
		return new PosterViewHolder(inflater);
	}
}
