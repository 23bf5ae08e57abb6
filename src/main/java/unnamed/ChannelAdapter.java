package unnamed;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;

/**
 * The live channel list. Each row shows the number, logo, name, the programme now on air with its
 * progress, and a mark on the channel that plays. onFocus, onClick and onOpen (long press) receive
 * the adapter position; nowOnAir maps a Channel to its ProgrammeEntry (or null) and isFavourite to
 * a Boolean.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
    public final ImageCache logos;
    public final Callback onFocus;
    public final Callback onClick;
    public final Callback onOpen;
    public final Callback nowOnAir;
    public final Callback isFavourite;
    public List items = EmptyList.INSTANCE;
    /** streamId of the channel marked as playing, -1 for none. */
    public long playingId = -1L;

    public ChannelAdapter(ImageCache logos, Callback onFocus, Callback onClick, Callback onOpen, Callback nowOnAir, Callback isFavourite) {
        this.logos = logos;
        this.onFocus = onFocus;
        this.onClick = onClick;
        this.onOpen = onOpen;
        this.nowOnAir = nowOnAir;
        this.isFavourite = isFavourite;
    }

    public final void setItems(List channels) {
        channels.getClass();
        this.items = channels;
        notifyDataSetChanged();
    }

    /**
     * Moves the playing mark to the channel with this streamId; only the two rows concerned are
     * redrawn.
     */
    public final void setPlaying(long streamId) {
        long old = this.playingId;
        this.playingId = streamId;
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            long id = ((Channel) this.items.get(i)).streamId;
            if (id == old || id == streamId) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ChannelViewHolder holder, int position) {
        Channel channel = (Channel) this.items.get(position);
        View row = holder.itemView;
        View logoBox = (View) holder.logoImage.getParent();
        // A separator titles a group of channels: no number, logo or programme, and no focus.
        if (channel.isSeparator) {
            holder.channelNumber.setText("");
            logoBox.setVisibility(View.GONE);
            holder.channelName.setText(channel.name);
            holder.nowPlaying.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.playingLabel.setText("");
            row.setFocusable(false);
            row.setActivated(false);
            row.setOnFocusChangeListener(null);
            row.setOnClickListener(null);
            row.setOnLongClickListener(null);
            return;
        }
        row.setFocusable(true);
        logoBox.setVisibility(View.VISIBLE);
        holder.channelNumber.setText(String.valueOf(channel.num > 0 ? channel.num : position + 1));
        boolean favourite = Boolean.TRUE.equals(this.isFavourite.invoke(channel));
        holder.channelName.setText(favourite ? "♥  " + channel.name : channel.name);

        // The initials stand in for the logo until the image arrives, or when there is none.
        holder.channelLogo.setText(initials(channel.name));
        holder.logoImage.setImageDrawable(null);
        if (!StringUtils.isBlank(channel.icon)) {
            this.logos.load(channel.icon, holder.logoImage, new ConstantSupplier(13));
        }

        ProgrammeEntry now = (ProgrammeEntry) this.nowOnAir.invoke(channel);
        if (now != null) {
            holder.nowPlaying.setVisibility(View.VISIBLE);
            holder.nowPlaying.setText(now.title);
            long length = now.stop - now.start;
            if (length > 0) {
                // Per mille of the programme already aired, on the same synced clock as the guide.
                long serverTime = TypefaceLoader.lastUpdateMillis;
                long clock = serverTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + serverTime : System.currentTimeMillis();
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int) Math.max(0L, Math.min(1000L, (clock - now.start) * 1000L / length)));
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } else {
            holder.nowPlaying.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }

        boolean playing = channel.streamId == this.playingId;
        holder.playingLabel.setText(playing ? "▶" : "");
        row.setActivated(playing);

        // Set on every bind because holders are reused across positions.
        row.setOnFocusChangeListener(new FocusChangeHandler(holder, this, 0));
        row.setOnClickListener(new ChannelClick(holder, this));
        row.setOnLongClickListener(new ChannelClick(holder, this));
    }

    // Up to three letters from the first words of the name, e.g. "BBC One HD" gives "BOH".
    public static String initials(String name) {
        StringBuilder sb = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.length() > 0 && sb.length() < 3) {
                sb.appendCodePoint(word.codePointAt(0));
            }
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * A click hands the row's position to onClick, a long press to onOpen. A holder no longer
     * bound is ignored.
     */
    public static final class ChannelClick implements View.OnClickListener, View.OnLongClickListener {
        public final ChannelViewHolder holder;
        public final ChannelAdapter adapter;

        public ChannelClick(ChannelViewHolder holder, ChannelAdapter adapter) {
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

        @Override
        public final boolean onLongClick(View view) {
            int pos = this.holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return false;
            }
            this.adapter.onOpen.invoke(pos);
            return true;
        }
    }
}
