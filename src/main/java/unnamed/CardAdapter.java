/*
 * Feeds a RecyclerView with tiles built entirely in code. onCreateViewHolder assembles a
 * FrameLayout of tagged labels, a logo and a play circle, sized in dp by the screen density.
 * onBindViewHolder then copies one HomeTile from items into the TileViewHolder's views. The view
 * type from getItemViewType, 1 for playable tiles and 0 otherwise, fixes the tile size when the
 * holder is created, and RecyclerView reuses a holder only for items of the same type. Logos are
 * fetched through the ImageCache passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.R;

import java.util.List;
import java.util.Locale;
import kotlin.collections.EmptyList;

public final class CardAdapter extends RecyclerView.Adapter {
    public final ImageCache imageLoader;
    /**
     * Must contain only HomeTile elements, since every read casts to that type. It starts as the
     * empty list, so getItemCount returns 0 until a list is assigned.
     */
    public List items = EmptyList.INSTANCE;

    public CardAdapter(ImageCache imageCache) {
        super();
        this.imageLoader = imageCache;
    }

    /**
     * Style comes from bits of i. Bit 16 set turns bold off, bit 32 set swaps serif for
     * sans-serif, and bit 64 set limits the label to one line instead of two. For example, 96
     * gives bold sans-serif on one line, 112 plain sans-serif on one line, and 64 bold serif on
     * one line. Overflowing text is cut with an ellipsis at the end. The tag str is the only name
     * the view gets, since no id is set.
     */
    public static TextView createLabel(Context context, String str, float size, int color, int i) {
        boolean bold = (i & 16) == 0;
        boolean serif = (i & 32) == 0;
        int maxLines = (i & 64) == 0 ? 2 : 1;
        TextView textView = new TextView(context);
        textView.setTag(str);
        textView.setTextSize(size);
        textView.setTextColor(color);
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTypeface(Typeface.create(serif ? "serif" : "sans-serif", bold ? 1 : 0));
        return textView;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Returns the same two values that onCreateViewHolder tests to pick the tile size and the
        // title padding.
        return ((HomeTile) this.items.get(i)).playable ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder g, int i) {
        TileViewHolder tileViewHolder = (TileViewHolder) g;
        TextView textView = tileViewHolder.subtitleView;
        ImageView imageView = tileViewHolder.logoView;
        TextView textView2 = tileViewHolder.chipView;
        HomeTile channelItem = (HomeTile) this.items.get(i);
        tileViewHolder.titleView.setText(channelItem.title);
        String str = channelItem.title;
        // Titles starting with the bullet character get the same color the badge label is created
        // with. Other titles get the color used for the big label and the chip.
        tileViewHolder.titleView.setTextColor(str.startsWith("●") ? -1755093 : -795493);
        // An empty string hides its view as GONE (8) instead of leaving blank space. Subtitle,
        // chip and logo follow the same rule below.
        tileViewHolder.titleView.setVisibility(str.length() == 0 ? 8 : 0);
        TextView textView3 = tileViewHolder.groupView;
        String str2 = channelItem.group;
        // Locale.ROOT makes the uppercase group name the same on every device locale; a Turkish
        // locale, for example, would otherwise map i to a dotted capital I.
        Locale locale = Locale.ROOT;
        String upperCase = str2.toUpperCase(locale);
        textView3.setText(upperCase);
        textView.setText(channelItem.subtitle);
        String str3 = channelItem.subtitle;
        textView.setVisibility(str3.length() == 0 ? 8 : 0);
        tileViewHolder.detailOneView.setText(channelItem.detailOne);
        tileViewHolder.detailTwoView.setText(channelItem.detailTwo);
        textView2.setText(channelItem.chipText);
        String str4 = channelItem.chipText;
        textView2.setVisibility(str4.length() == 0 ? 8 : 0);
        boolean z = channelItem.warning;
        // The warning flag switches the text color and the chip background together, so the two
        // stay paired.
        textView2.setTextColor(z ? -19285 : -795493);
        textView2.setBackgroundResource(z ? R.drawable.chip_warn : R.drawable.chip);
        // Clearing the image first stops a recycled view from showing the previous tile's logo
        // while the new one loads or when this tile has none.
        imageView.setImageDrawable(null);
        String str5 = channelItem.logoUrl;
        imageView.setVisibility(str5.length() == 0 ? 8 : 0);
        // The loader is called only for a non-empty URL, matching the visibility rule just above.
        if (str5.length() > 0) {
            this.imageLoader.load(str5, imageView, new ConstantSupplier(13));
        }
        tileViewHolder.playView.setVisibility(channelItem.playable ? 0 : 8);
        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
        tileViewHolder.root.setOnClickListener(new ClickHandler(tileViewHolder, this, 4));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        boolean z = i == 1;
        // Every size below is a dp value multiplied by this density. At density 2.0 the 18 by 14
        // dp padding becomes 36 by 28 pixels, and a non-playable tile becomes 540 by 340 pixels.
        float f = context.getResources().getDisplayMetrics().density;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setFocusable(true);
        frameLayout.setClickable(true);
        frameLayout.setBackgroundResource(R.drawable.home_tile_bg);
        int i2 = (int) (18.0f * f);
        int i3 = (int) (14.0f * f);
        frameLayout.setPadding(i2, i3, i2, i3);
        // Playable tiles are 230 by 150 dp, others 270 by 170 dp. The horizontal padding also
        // serves as the end margin between neighbouring tiles.
        RecyclerView.LayoutParams recyclerLayoutParams = new RecyclerView.LayoutParams((int) ((z ? 230 : 270) * f), (int) ((z ? 150 : 170) * f));
        recyclerLayoutParams.setMarginEnd(i2);
        frameLayout.setLayoutParams(recyclerLayoutParams);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        TextView createLabel = createLabel(context, "top", 11.0f, -2838689, 96);
        createLabel.setLetterSpacing(0.18f);
        linearLayout.addView(createLabel);
        linearLayout.addView(createLabel(context, "big", 21.0f, -795493, 64));
        TextView createLabel2 = createLabel(context, "title", 15.0f, -658970, 32);
        // On playable tiles the title keeps 40 dp free at its end, close to the width of the 42 dp
        // play circle placed at the bottom end.
        createLabel2.setPadding(0, (int) (6.0f * f), (int) ((z ? 40 : 0) * f), 0);
        linearLayout.addView(createLabel2);
        linearLayout.addView(createLabel(context, "sub", 12.0f, -5660017, 112));
        TextView createLabel3 = createLabel(context, "chip", 12.0f, -795493, 96);
        int i4 = (int) (10.0f * f);
        int i5 = (int) (3.0f * f);
        createLabel3.setPadding(i4, i5, i4, i5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = (int) (8.0f * f);
        linearLayout.addView(createLabel3, layoutParams);
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));
        TextView createLabel4 = createLabel(context, "badge", 11.0f, -1755093, 96);
        createLabel4.setLetterSpacing(0.12f);
        // 8388661 is Gravity.TOP|END, so the badge overlays the label column in the top end
        // corner.
        frameLayout.addView(createLabel4, new FrameLayout.LayoutParams(-2, -2, 8388661));
        ImageView imageView = new ImageView(context);
        imageView.setTag("logo");
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundResource(R.drawable.logo_card);
        int i6 = (int) (5.0f * f);
        int i7 = (int) (4.0f * f);
        imageView.setPadding(i6, i7, i6, i7);
        // The 70 by 42 dp logo sits in the bottom end corner (Gravity.BOTTOM|END).
        frameLayout.addView(imageView, new FrameLayout.LayoutParams((int) (70.0f * f), (int) (42.0f * f), 8388693));
        TextView textView = new TextView(context);
        textView.setTag("play");
        textView.setText("▶");
        textView.setGravity(17);
        textView.setTextSize(18.0f);
        textView.setTextColor(-16379875);
        textView.setBackgroundResource(R.drawable.play_circle);
        // The play circle uses the same corner as the logo, and because it is added later it draws
        // above the logo.
        frameLayout.addView(textView, new FrameLayout.LayoutParams((int) (42.0f * f), (int) (42.0f * f), 8388693));
        return new TileViewHolder(frameLayout);
    }
}
