/*
 * Draws a TV programme guide on a single View and handles remote-control key navigation over it.
 * The host supplies `channels` and a set of callback fields, and each channel's programmes are
 * fetched lazily through `loadProgrammes` and kept in `programmeCache`. Drawing and key handling
 * share two positions: `selectedRow` and `firstVisibleRow` for the vertical one, and `cursorTime`
 * and `windowStart` for the horizontal time one. Key handlers change these and call `invalidate`;
 * `onDraw` then pulls the cursor up to now, realigns the three-hour window and renders the header,
 * time bar and rows, reposting `refreshRunnable` every 30 seconds.
 */
package com.prisalia.iptv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.BinaryOperation;
import unnamed.Callback;
import unnamed.Channel;
import unnamed.ClockFormats;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DefaultBinaryOperation;
import unnamed.DefaultCallback;
import unnamed.DefaultLogo;
import unnamed.DefaultThunk;
import kotlin.collections.EmptyList;
import unnamed.ListUtils;
import unnamed.MultiTaskRunnable;
import unnamed.ProgrammeEntry;
import unnamed.TypefaceLoader;
import unnamed.StringUtils;
import unnamed.Strings;
import unnamed.Thunk;

public final class EpgGridView extends View {
   public static final int DEFAULT_FLAGS = 0;
   /**
    * Null by default; when set, the select key calls it instead of reminding or choosing, and the
    * header shows the pick hint instead of the other statuses.
    */
   public BinaryOperation onPick;
   public float infoRightInset;
   public int selectedRow;
   /**
    * Index of the top drawn row; `moveSelection` keeps `selectedRow` within `[firstVisibleRow,
    * firstVisibleRow + visibleRows)`.
    */
   public int firstVisibleRow;
   /**
    * Epoch milliseconds at the left edge of the programme area; `clampWindow` moves it only in
    * 30-minute steps and never below the current half hour.
    */
   public long windowStart;
   /**
    * Time the cursor points at in the selected row; `currentProgramme` looks up the programme
    * covering it, and `onDraw` raises it to now when it falls behind.
    */
   public long cursorTime;
   public Callback onChosen = new DefaultCallback(0);
   public BinaryOperation onRemind = new DefaultBinaryOperation(25);
   /**
    * `reminded`, `recording` and `slotted` are predicates called with `(channel, programme)`;
    * their results are cast to `Boolean` and pick the marker shown in the header and in each cell.
    */
   public BinaryOperation reminded = new DefaultBinaryOperation(26);
   public BinaryOperation recording = new DefaultBinaryOperation(27);
   public BinaryOperation slotted = new DefaultBinaryOperation(28);
   public Thunk onExitLeft = new DefaultThunk(1);
   public Thunk onExitUp = new DefaultThunk(2);
   public Callback onRowChanged = new DefaultCallback(1);
   public Callback loadProgrammes = new DefaultCallback(2);
   public Callback logoFor = DefaultLogo.INSTANCE;
   public final RectF logoRect = new RectF();
   public final Paint bitmapPaint = new Paint(3);
   public List channels = EmptyList.INSTANCE;
   /**
    * Compared with each row's `streamId` to draw a marker bar; -1 by default.
    */
   public long currentChannelId = -1L;
   // Programmes per channel, keyed by channel id.
   public final HashMap programmeCache = new HashMap<>();
   /**
    * Field initializers run after the `View` super constructor, so resources are available here;
    * `dpToPx` and the text sizes read these metrics.
    */
   public final DisplayMetrics metrics = getResources().getDisplayMetrics();
   /**
    * Layout sizes are converted from dp to pixels once, at construction.
    */
   public final float headerHeight = dpToPx(150.0F);
   public final float timeBarHeight = dpToPx(40.0F);
   public final float rowHeight = dpToPx(58.0F);
   public final float channelColumnWidth = dpToPx(270.0F);
   public final float cellGap = dpToPx(3.0F);
   public final float padding = dpToPx(12.0F);
   /**
    * Locale-chosen pattern with weekday, day and month, used for the date label at the left of the
    * time bar.
    */
   public final SimpleDateFormat dateFormat = new SimpleDateFormat(
           DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"), Locale.getDefault());
   public final Paint fillPaint = new Paint(1);
   public final TextPaint titlePaint;
   public final TextPaint infoPaint;
   public final TextPaint headerPaint;
   public final TextPaint descriptionPaint;
   public final RectF cellRect;
   public final MultiTaskRunnable refreshRunnable;

   /**
    * Text sizes use unit 2 (`COMPLEX_UNIT_SP`), so they follow the user's font scale;
    * `TextPaint(1)` enables anti-aliasing.
    */
   public EpgGridView(Context context, AttributeSet set) {
      super(context, set);
      TextPaint title = new TextPaint(1);
      title.setTextSize(TypedValue.applyDimension(2, 17.0F, metrics));
      title.setColor(-1);
      titlePaint = title;
      TextPaint info = new TextPaint(1);
      info.setTextSize(TypedValue.applyDimension(2, 15.0F, metrics));
      info.setColor(-3945258);
      infoPaint = info;
      TextPaint header = new TextPaint(1);
      header.setTextSize(TypedValue.applyDimension(2, 26.0F, metrics));
      header.setColor(-1);
      header.setTypeface(Typeface.DEFAULT_BOLD);
      headerPaint = header;
      TextPaint description = new TextPaint(1);
      description.setTextSize(TypedValue.applyDimension(2, 16.0F, metrics));
      description.setColor(-3945258);
      descriptionPaint = description;
      cellRect = new RectF();
      // Posted by `onDraw` every 30 seconds.
      refreshRunnable = new MultiTaskRunnable(8, this);
      // Focusable so the view receives the key events handled in `onKeyDown`.
      setFocusable(true);
   }

   public EpgGridView(Context context, AttributeSet set, int flags, DefaultConstructorMarker marker) {
      // When bit 2 of `flags` is set, the attribute set is dropped and `null` is passed on.
      this(context, (flags & 2) != 0 ? null : set);
   }

   // Maps a point in time to an x position in the programme grid.
   public static final float timeToX(EpgGridView view, float pxPerMs, long time) {
      // Example: with a grid 1500 px wide over 3 hours, `pxPerMs` is 1500/10,800,000, so a time
      // one hour after `windowStart` lands 500 px right of the channel column.
      float left = view.channelColumnWidth;
      return (time - view.windowStart) * pxPerMs + left;
   }

   /**
    * A new formatter is built through `ClockFormats` on every call, so the time style follows the
    * current context.
    */
   private final java.text.DateFormat getTimeFmt() {
      Context context = getContext();
      return ClockFormats.createTimeFormat(context);
   }

   public final void drawCell(Canvas canvas, float left, float right, float top, String text, boolean selected,
           boolean airing) {
      float cellWidth = right - left;
      // Cells narrower than 2 dp are skipped entirely.
      if (!(cellWidth < dpToPx(2.0F))) {
         int color = selected ? -1 : airing ? 1040187391 : 620756991;
         fillPaint.setColor(color);
         // The right and bottom edges are pulled in by `cellGap` so neighbouring cells and rows
         // stay visually separated.
         cellRect.set(left, top, right - cellGap, top + rowHeight - cellGap);
         canvas.drawRoundRect(cellRect, dpToPx(4.0F), dpToPx(4.0F), fillPaint);
         float textWidth = cellWidth - cellGap - 2.0F * padding;
         // The title is drawn only when more than 12 dp of text room remains after padding and the
         // text is not empty.
         if (textWidth > dpToPx(12.0F) && text.length() > 0) {
            titlePaint.setColor(selected ? -15722464 : -1);
            // The baseline sits at the vertical middle of the cell plus a third of the text size,
            // which roughly centres the glyphs.
            canvas.drawText(TextUtils.ellipsize(text, titlePaint, textWidth, TextUtils.TruncateAt.END).toString(),
                    left + padding, titlePaint.getTextSize() / 3.0F + ((rowHeight - cellGap) / 2.0F + top),
                    titlePaint);
            // `titlePaint` is shared with the row and header drawing, so its colour is reset after
            // a selected cell.
            titlePaint.setColor(-1);
         }
      }
   }

   public final float dpToPx(float value) {
      // Unit 1 is `COMPLEX_UNIT_DIP`.
      return TypedValue.applyDimension(1, value, metrics);
   }

   /**
    * Returns the first programme in the selected row whose half-open range `[start, stop)`
    * contains `cursorTime`. Returns null when no channel exists at `selectedRow` or when the
    * cursor falls in a gap.
    */
   public final ProgrammeEntry currentProgramme() {
      Channel channel = (Channel) ListUtils.getOrNull(selectedRow, channels);
      if (channel == null) {
         return null;
      }
      for (Object item : programmesFor(selectedRow)) {
         ProgrammeEntry programme = (ProgrammeEntry) item;
         if (programme.start <= cursorTime && cursorTime < programme.stop) {
            return programme;
         }
      }
      return null;
   }

   // Keeps the cursor inside the visible window, moving it in half-hour steps and never before the current half hour.
   public final void clampWindow(long now) {
      while (cursorTime >= 9000000L + windowStart) {
         windowStart = windowStart + 1800000L;
      }
      while (cursorTime < windowStart) {
         windowStart = windowStart - 1800000L;
      }
      windowStart = Math.max(windowStart, now - now % 1800000L);
   }

   public final void moveSelection(int delta) {
      // The row is clamped to `[0, channels.size() - 1]`; a page move past either end stops at the
      // first or last channel.
      selectedRow = AppUtils.clamp(selectedRow + delta, 0, channels.size() - 1);
      int visibleRows = getVisibleRowCount();
      int row = selectedRow;
      // Scrolls only as far as needed to bring the selected row into view, from either above or
      // below.
      if (row < firstVisibleRow) {
         firstVisibleRow = row;
      }
      if (row >= firstVisibleRow + visibleRows) {
         firstVisibleRow = row - visibleRows + 1;
      }
      invalidate();
      // The listener is notified only when a channel exists at the new row.
      Channel channel = (Channel) ListUtils.getOrNull(selectedRow, channels);
      if (channel != null) {
         onRowChanged.invoke(channel);
      }
   }

   public final List programmesFor(int index) {
      Channel channel = (Channel) channels.get(index);
      // The cache is keyed by `streamId`, not by row index, so reordering `channels` keeps the
      // loaded lists. `loadProgrammes` runs only when no non-null list is stored for that id.
      Long key = channel.streamId;
      Map cache = programmeCache;
      Object cached = cache.get(key);
      if (cached == null) {
         cached = (List) loadProgrammes.invoke(channel);
         cache.put(key, cached);
      }
      return (List) cached;
   }

   public final float getInfoRightInset() {
      return infoRightInset;
   }

   public final Callback getLoadProgrammes() {
      return loadProgrammes;
   }

   public final Callback getLogoFor() {
      return logoFor;
   }

   public final Callback getOnChosen() {
      return onChosen;
   }

   public final Thunk getOnExitLeft() {
      return onExitLeft;
   }

   public final Thunk getOnExitUp() {
      return onExitUp;
   }

   public final BinaryOperation getOnPick() {
      return onPick;
   }

   public final BinaryOperation getOnRemind() {
      return onRemind;
   }

   public final Callback getOnRowChanged() {
      return onRowChanged;
   }

   public final int getVisibleRowCount() {
      // Rows that fit below the header and time bar. Example: height 1080 px at density 1 gives
      // (1080 − 190) / 58 = 15.3, so 15. The result is at least 1, even before layout when the
      // height is 0.
      return Math.max(1, (int) ((getHeight() - headerHeight - timeBarHeight) / rowHeight));
   }

   @Override
   public final void onDraw(Canvas canvas) {
      long offset = TypefaceLoader.lastUpdateMillis;
      // When `TypefaceLoader.lastUpdateMillis` is positive, "now" is that value advanced by the
      // elapsed realtime since `TypefaceLoader.lastSyncMillis`; otherwise it is the device wall
      // clock. `onKeyDown` computes it the same way.
      long now = offset > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + offset
              : System.currentTimeMillis();
      float width = getWidth();
      Channel channel = (Channel) ListUtils.getOrNull(selectedRow, channels);
      // With no channel at `selectedRow`, only a message is drawn, and the return skips reposting
      // the refresh.
      if (channel == null) {
         canvas.drawText(getContext().getString(R.string.grid_no_channels), padding, headerHeight / 2.0F,
                 titlePaint);
         return;
      }
      // The cursor never points into the past, so it is pulled forward to now on each draw before
      // the window is realigned.
      if (cursorTime < now) {
         cursorTime = now;
      }
      clampWindow(now);
      ProgrammeEntry current = currentProgramme();
      String title = current != null ? current.title : null;
      // The header falls back to the channel name when there is no programme at the cursor or its
      // title is empty.
      if (title == null || title.length() == 0) {
         title = channel.name;
      }
      TextUtils.TruncateAt at = TextUtils.TruncateAt.END;
      // `infoRightInset` reserves room at the right of the header texts for whatever the host
      // places there.
      String headerText = TextUtils.ellipsize(title, headerPaint, width - padding * 2.0F - infoRightInset, at)
              .toString();
      canvas.drawText(headerText, padding, headerPaint.getTextSize() + padding, headerPaint);

      // The status is chosen in a fixed order: pick mode, then already started, recording,
      // slotted, reminded, then the generic hint. Once one case matches, the later predicates are
      // not called.
      String status = current == null ? ""
              : onPick != null ? Strings.concat("     ", getContext().getString(R.string.slot_pick_game))
              : current.start <= now ? Strings.concat("     ", getContext().getString(R.string.grid_ok_watch))
              : ((Boolean) recording.apply2(channel, current)).booleanValue()
              ? Strings.concat("     \ud83d\udd34 ", getContext().getString(R.string.grid_recording_set))
              : ((Boolean) slotted.apply2(channel, current)).booleanValue()
              ? Strings.concat("     \ud83d\udcfa ", getContext().getString(R.string.slot_mark))
              : ((Boolean) reminded.apply2(channel, current)).booleanValue()
              ? Strings.concat("     \u23f0 ", getContext().getString(R.string.grid_reminder_set))
              : Strings.concat("     ", getContext().getString(R.string.grid_remind_or_record));
      String info;
      if (current != null) {
         String startText = getTimeFmt().format(new Date(current.start));
         String stopText = getTimeFmt().format(new Date(current.stop));
         // Example: "20:00 – 21:00     101  News" followed by the status suffix.
         info = startText + " \u2013 " + stopText + "     " + channel.num + "  " + channel.name + status;
      } else {
         info = channel.num + "  " + channel.name + "     " + getContext().getString(R.string.no_guide_info);
      }
      String infoText = TextUtils.ellipsize(info, infoPaint, width - 2.0F * padding - infoRightInset, at).toString();
      float infoTop = dpToPx(10.0F) + (headerPaint.getTextSize() + padding);
      canvas.drawText(infoText, padding, infoPaint.getTextSize() + infoTop, infoPaint);

      if (current != null && current.desc.length() > 0) {
         float descriptionTop = infoPaint.getTextSize() + (dpToPx(18.0F) + (headerPaint.getTextSize() + padding));
         // Counts the lines, at 1.25× the text size, that fit between the description top and the
         // header bottom less 6 dp, with at least one.
         int maxLines = Math.max(1, (int) ((headerHeight - descriptionTop - dpToPx(6.0F))
                 / (descriptionPaint.getTextSize() * 1.25F)));
         String description = current.desc;
         // `StaticLayout` wraps the description to the header width and ellipsizes the last
         // allowed line.
         Layout layout = StaticLayout.Builder.obtain(description, 0, description.length(), descriptionPaint,
                 (int) (width - padding * 2.0F - infoRightInset))
                 .setAlignment(Layout.Alignment.ALIGN_NORMAL).setMaxLines(maxLines).setEllipsize(at).build();
         // The layout draws at the origin, so the canvas is translated and then restored so later
         // drawing is unaffected.
         canvas.save();
         canvas.translate(padding, descriptionTop);
         layout.draw(canvas);
         canvas.restore();
      }

      // The grid shows three hours.
      float pxPerMs = (width - channelColumnWidth) / 1.08E07F;
      float timeBarBaseline = headerHeight + timeBarHeight - dpToPx(12.0F);
      // The date label shows the later of `windowStart` and now.
      canvas.drawText(dateFormat.format(new Date(Math.max(windowStart, now))), padding, timeBarBaseline, infoPaint);
      // Draws six ticks, one per half hour across the 3-hour window.
      for (long slot = windowStart; slot < windowStart + 10800000L; slot = 1800000L + slot) {
         float slotX = timeToX(this, pxPerMs, slot);
         fillPaint.setColor(1090519039);
         canvas.drawRect(slotX, dpToPx(8.0F) + headerHeight, dpToPx(1.0F) + slotX, headerHeight + timeBarHeight,
                 fillPaint);
         String slotText = getTimeFmt().format(new Date(slot));
         canvas.drawText(slotText, dpToPx(6.0F) + slotX, timeBarBaseline, infoPaint);
      }

      float gridTop = headerHeight + timeBarHeight;
      int visibleRows = getVisibleRowCount();
      for (int row = 0; row < visibleRows; row++) {
         int index = firstVisibleRow + row;
         // Stops early when the list runs out before the screen is full.
         if (index >= channels.size()) {
            break;
         }
         Channel rowChannel = (Channel) channels.get(index);
         float rowTop = row * rowHeight + gridTop;
         boolean selected = index == selectedRow;
         fillPaint.setColor(selected ? 1207959551 : 536870911);
         cellRect.set(0.0F, rowTop, channelColumnWidth - cellGap, rowHeight + rowTop - cellGap);
         canvas.drawRoundRect(cellRect, dpToPx(4.0F), dpToPx(4.0F), fillPaint);
         // A thin bar at the left edge marks the row whose `streamId` equals `currentChannelId`.
         if (rowChannel.streamId == currentChannelId) {
            fillPaint.setColor(-12743683);
            canvas.drawRect(0.0F, rowTop, dpToPx(5.0F), rowHeight + rowTop - cellGap, fillPaint);
         }
         titlePaint.setColor(-1);
         float textBaseline = titlePaint.getTextSize() / 3.0F + ((rowHeight - cellGap) / 2.0F + rowTop);
         infoPaint.setColor(-3945258);
         canvas.drawText(String.valueOf(rowChannel.num), padding, textBaseline, infoPaint);
         float logoLeft = dpToPx(40.0F) + padding;
         float logoWidth = dpToPx(46.0F);
         float logoMaxHeight = rowHeight - cellGap - dpToPx(14.0F);
         Bitmap logo = (Bitmap) logoFor.invoke(rowChannel);
         if (logo != null) {
            // The logo keeps its aspect ratio, fits a box 46 dp wide and 14 dp shorter than the
            // row, and is centred in it. Example: a 200×100 logo in a 46×41 box gets scale
            // min(0.23, 0.41) = 0.23, so it is drawn at 46×23.
            float scale = Math.min(logoWidth / logo.getWidth(), logoMaxHeight / logo.getHeight());
            float scaledWidth = logo.getWidth() * scale;
            float scaledHeight = logo.getHeight() * scale;
            float logoTop = (rowHeight - cellGap - scaledHeight) / 2.0F + rowTop;
            logoRect.set((logoWidth - scaledWidth) / 2.0F + logoLeft, logoTop,
                    (logoWidth + scaledWidth) / 2.0F + logoLeft, logoTop + scaledHeight);
            canvas.drawBitmap(logo, null, logoRect, bitmapPaint);
         }
         float nameLeft = dpToPx(10.0F) + (logoLeft + logoWidth);
         // Strip a leading country prefix such as "UK: " and collapse whitespace.
         Pattern prefixPattern = Pattern.compile("^\\s*[A-Z]{2,3}\\s*[:|]\\s*");
         // The pattern also accepts `|` as the separator, so "UK | BBC One" becomes "BBC One".
         String name = prefixPattern.matcher(rowChannel.name).replaceAll("");
         Pattern spacePattern = Pattern.compile("\\s+");
         name = spacePattern.matcher(name).replaceAll(" ");
         canvas.drawText(TextUtils.ellipsize(StringUtils.trim(name).toString(), titlePaint,
                 channelColumnWidth - nameLeft - padding, TextUtils.TruncateAt.END).toString(), nameLeft,
                 textBaseline, titlePaint);

         List programmes = programmesFor(index);
         ArrayList visible = new ArrayList<>();
         Iterator iterator = programmes.iterator();
         while (iterator.hasNext()) {
            ProgrammeEntry programme = (ProgrammeEntry) iterator.next();
            // Keeps programmes that overlap the window even partly; they are clipped to the grid
            // edges below.
            if (programme.stop > windowStart && programme.start < windowStart + 10800000L) {
               visible.add(programme);
            }
         }
         if (visible.isEmpty()) {
            // A channel with no programmes at all shows the no-guide text. One whose programmes
            // all fall outside the window gets a blank full-width cell instead.
            String placeholder = programmes.isEmpty() ? getContext().getString(R.string.no_guide_info) : "";
            drawCell(canvas, channelColumnWidth, width, rowTop, placeholder, selected, false);
         } else {
            int size = visible.size();
            for (int position = 0; position < size; position++) {
               ProgrammeEntry programme = (ProgrammeEntry) visible.get(position);
               // Clipped to the programme area so cells starting before the window or ending after
               // it stay inside the grid.
               float left = Math.max(timeToX(this, pxPerMs, programme.start), channelColumnWidth);
               float right = Math.min(timeToX(this, pxPerMs, programme.stop), width);
               String label;
               // A recording marker always wins; the slot marker needs the programme not yet
               // ended, and the reminder marker needs it not yet started.
               if ((Boolean) recording.apply2(rowChannel, programme)) {
                  label = Strings.concat("\u23fa ", programme.title);
               } else {
                  label = programme.stop > now && ((Boolean) slotted.apply2(rowChannel, programme)).booleanValue()
                          ? Strings.concat("\ud83d\udcfa ", programme.title)
                          : programme.start > now && ((Boolean) reminded.apply2(rowChannel, programme)).booleanValue()
                          ? Strings.concat("\u23f0 ", programme.title)
                          : programme.title;
               }
               // Compared by identity with `current`, which is only looked up for the selected
               // row.
               boolean highlighted = selected && programme == current;
               boolean airing = programme.start <= now && now < programme.stop;
               drawCell(canvas, left, right, rowTop, label, highlighted, airing);
            }
            if (selected && current == null) {
               // Half-hour placeholder cell at the cursor when nothing is scheduled there.
               float left = Math.max(timeToX(this, pxPerMs, cursorTime), channelColumnWidth);
               // 1.8E06 ms is 30 minutes, so the cell spans half an hour from the cursor, cut at
               // the right edge.
               float right = Math.min(1.8E06F * pxPerMs + left, width);
               String text = getContext().getString(R.string.no_information);
               drawCell(canvas, left, right, rowTop, text, true, false);
            }
         }
      }

      long start = windowStart;
      // The now line is drawn only when now lies inside the window. It stops at the last drawn
      // row, `min(visibleRows, remaining channels)`.
      if (now < start + 10800000L && start <= now) {
         fillPaint.setColor(-1754827);
         float nowX = timeToX(this, pxPerMs, now);
         canvas.drawRect(nowX - dpToPx(1.0F), dpToPx(4.0F) + headerHeight, dpToPx(1.0F) + nowX,
                 Math.min(visibleRows, channels.size() - firstVisibleRow) * rowHeight + gridTop, fillPaint);
      }
      // Redraw periodically so the current-time line keeps moving.
      removeCallbacks(refreshRunnable);
      postDelayed(refreshRunnable, 30000L);
   }

   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // With no channels, only the left key (`KEYCODE_DPAD_LEFT`, 21) is handled, by leaving the
      // grid.
      if (channels.isEmpty()) {
         if (keyCode == 21) {
            onExitLeft.invoke();
            return true;
         }
         return super.onKeyDown(keyCode, event);
      }
      long offset = TypefaceLoader.lastUpdateMillis;
      long now;
      if (offset > 0L) {
         now = SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + offset;
      } else {
         now = System.currentTimeMillis();
      }
      // Enter (66), numpad enter (160) and D-pad centre (23, via `break`) all fall through to the
      // select handling at the end. Page up/down (92/93) and channel up/down (166/167) move one
      // screen of rows.
      if (keyCode != 66 && keyCode != 160) {
         if (keyCode == 92) {
            moveSelection(-getVisibleRowCount());
            return true;
         }
         if (keyCode == 93) {
            moveSelection(getVisibleRowCount());
            return true;
         }
         if (keyCode == 166) {
            moveSelection(-getVisibleRowCount());
            return true;
         }
         if (keyCode == 167) {
            moveSelection(getVisibleRowCount());
            return true;
         }
         switch (keyCode) {
            case 19:
               // Up on the first row leaves the grid through `onExitUp` instead of staying put.
               if (selectedRow == 0) {
                  onExitUp.invoke();
                  return true;
               }
               moveSelection(-1);
               return true;
            case 20:
               moveSelection(1);
               return true;
            case 21: {
               ProgrammeEntry current = currentProgramme();
               // Steps back from the start of the programme at the cursor, or from the cursor
               // itself in a gap; at or before now, left leaves the grid instead.
               long from = current != null ? current.start : cursorTime;
               if (from <= now) {
                  onExitLeft.invoke();
                  return true;
               }
               List programmes = programmesFor(selectedRow);
               // Scans from the end for the last programme starting before `from`, which relies on
               // the list being ordered by start time.
               ListIterator iterator = programmes.listIterator(programmes.size());
               ProgrammeEntry previous = null;
               while (iterator.hasPrevious()) {
                  ProgrammeEntry candidate = (ProgrammeEntry) iterator.previous();
                  if (candidate.start < from) {
                     previous = candidate;
                     break;
                  }
               }
               // Jumps to the previous programme's start if it ended no more than 30 minutes
               // before `from`, otherwise steps back 30 minutes, never before now. Example: from
               // 21:00, a show from 20:00 to 21:00 gives 20:00; one ending at 19:00 gives 20:30.
               cursorTime = Math.max(previous != null && previous.stop >= from - 1800000L ? previous.start
                       : from - 1800000L, now);
               clampWindow(now);
               invalidate();
               return true;
            }
            case 22: {
               ProgrammeEntry current = currentProgramme();
               long target;
               // In a gap, the cursor advances 30 minutes or to the next programme's start,
               // whichever comes first. Example: a cursor at 20:10 with the next show at 20:25
               // gives 20:25.
               if (current == null) {
                  long step = cursorTime + 1800000L;
                  ProgrammeEntry next = null;
                  Iterator iterator = programmesFor(selectedRow).iterator();
                  while (iterator.hasNext()) {
                     ProgrammeEntry candidate = (ProgrammeEntry) iterator.next();
                     if (candidate.start > cursorTime) {
                        next = candidate;
                        break;
                     }
                  }
                  target = Math.min(step, next != null ? next.start : Long.MAX_VALUE);
               } else {
                  // Inside a programme, the cursor jumps to its end, which is the next programme's
                  // start when there is no gap.
                  target = current.stop;
               }
               // Browsing is limited to one week ahead.
               if (target < 604800000L + now) {
                  cursorTime = target;
                  clampWindow(now);
                  invalidate();
               }
               // The key is consumed even when the one-week limit blocks the move.
               return true;
            }
            case 23:
               break;
            default:
               return super.onKeyDown(keyCode, event);
         }
      }
      // Select: pick mode takes precedence. A programme that has not started yet is passed to
      // `onRemind` and the row is redrawn so its marker updates. Otherwise the channel is passed
      // to `onChosen`, also when there is no programme at the cursor.
      ProgrammeEntry current = currentProgramme();
      BinaryOperation pick = onPick;
      if (pick != null) {
         pick.apply2(channels.get(selectedRow), current);
         return true;
      }
      if (current != null && current.start > now) {
         onRemind.apply2(channels.get(selectedRow), current);
         invalidate();
         return true;
      }
      onChosen.invoke(channels.get(selectedRow));
      return true;
   }

   public final void setInfoRightInset(float infoRightInset) {
      this.infoRightInset = infoRightInset;
   }

   public final void setLoadProgrammes(Callback loadProgrammes) {
      this.loadProgrammes = loadProgrammes;
   }

   public final void setLogoFor(Callback logoFor) {
      this.logoFor = logoFor;
   }

   public final void setOnChosen(Callback onChosen) {
      this.onChosen = onChosen;
   }

   public final void setOnExitLeft(Thunk onExitLeft) {
      this.onExitLeft = onExitLeft;
   }

   public final void setOnExitUp(Thunk onExitUp) {
      this.onExitUp = onExitUp;
   }

   public final void setOnPick(BinaryOperation onPick) {
      this.onPick = onPick;
   }

   public final void setOnRemind(BinaryOperation onRemind) {
      this.onRemind = onRemind;
   }

   public final void setOnRowChanged(Callback onRowChanged) {
      this.onRowChanged = onRowChanged;
   }

   public final void setRecording(BinaryOperation recording) {
      this.recording = recording;
   }

   public final void setReminded(BinaryOperation reminded) {
      this.reminded = reminded;
   }

   public final void setSlotted(BinaryOperation slotted) {
      this.slotted = slotted;
   }
}
