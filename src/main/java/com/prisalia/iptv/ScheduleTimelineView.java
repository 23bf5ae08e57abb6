/*
 * Draws a day schedule as a 12-hour timeline grid. setEntries sorts the items and packs them into
 * lanes, so that each bar in a lane starts no earlier than the previous bar in that lane ends. It
 * then picks a selected entry and places the time window around it. onDraw paints a header with
 * legend and list button, a detail panel for the selection, the hour axis, the lane bars, badges
 * that count entries outside the window, and a current-time line. onKeyDown moves the selection
 * along or across lanes or onto the list button, and Enter-type keys hand the selected item to
 * onOpen or call onList. selectedIndex, entries, laneCount, scrollRow, windowStartMillis and
 * emptyList form shared state that ensureSelectionVisible brings back into agreement after each
 * selection change.
 */
package com.prisalia.iptv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.Action;
import unnamed.BiCallback;
import unnamed.BoundLambdaFunction;
import unnamed.BoundLambdaRunnable;
import unnamed.Callback;
import unnamed.CollectionUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.EmptyList;
import unnamed.Helpers;
import unnamed.Intrinsics;
import unnamed.IntRangeIterator;
import unnamed.IntRange;
import unnamed.LambdaAction;
import unnamed.LambdaBiFunction;
import unnamed.LambdaFunction;
import unnamed.ListUtils;
import unnamed.ScheduleItem;
import unnamed.TypefaceLoader;
import unnamed.StringUtils;
import unnamed.Strings;
import unnamed.MenuItem;
import unnamed.TimelineEntry;
import unnamed.AppUtils;
import unnamed.ClockFormats;
import unnamed.IntProgression;

public final class ScheduleTimelineView extends View {
    /**
     * Position in entries of the selected entry. It is always read through getOrNull, so an
     * out-of-range value simply means nothing is selected.
     */
    public int selectedIndex;
    /**
     * TimelineEntry list in the order produced by setEntries. Lane packing and left/right
     * navigation both depend on that order.
     */
    public List entries;
    /**
     * Set when there are no entries. It is also the flag meaning the list button above the grid
     * holds the selection: UP from the top lane sets it, DOWN clears it, and Enter then calls
     * onList.
     */
    public boolean emptyList;
    /**
     * Lanes used by the last layout, never less than 1, even for an empty list.
     */
    public int laneCount;
    /**
     * First lane shown in the grid. Lanes scrollRow up to scrollRow + visibleRows() - 1 are drawn.
     */
    public int scrollRow;
    /**
     * Start of the 12-hour window. This class sets it only to a local hour boundary minus one
     * hour. Zero means it has not been set yet, which setEntries checks.
     */
    public long windowStartMillis;

    public static final int BASE_ROW = 0;
    public Callback onOpen;
    public Action onList;
    /**
     * Turns a millisecond timestamp into day text for the detail line and the axis. onDraw casts
     * its results to String.
     */
    public Callback dayLabel;
    public String title;
    public String listLabel;
    public String hintText;
    public String emptyText;
    public List legend;
    /**
     * Receives the comma-joined overlap list and returns the warning shown in place of the hint.
     */
    public Callback overlapsText;
    /**
     * Receives the count of entries starting after the window and the "day time" text of the
     * earliest one.
     */
    public BiCallback moreLaterText;
    /**
     * Receives the count of entries whose padded end is at or before the window start.
     */
    public Callback moreEarlierText;

    public final DisplayMetrics metrics;
    public final float sidePadding;
    public final float timelineTop;
    /**
     * Added to timelineTop to place the hour axis, so the grid begins timelineTop + gridTop from
     * the top.
     */
    public final float gridTop;
    public final float axisHeight;
    public final float rowHeight;
    public final float barInset;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint bodyPaint;
    public final TextPaint smallPaint;
    /**
     * Shared by the legend, list button, bars and badges. Each use sets it right before drawing,
     * so it carries nothing between draws.
     */
    public final RectF scratchRect;
    public final BoundLambdaRunnable refreshTask;

    /**
     * When bit 2 of mask is set, the given attribute set is ignored and null is passed on.
     */
    public ScheduleTimelineView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Placeholder callbacks and empty strings let onDraw and key handling run before any setter is
     * called. Sizes use dp and text sizes use sp from the display metrics, so they scale with
     * screen density. The view is made focusable so D-pad keys reach onKeyDown.
     */
    public ScheduleTimelineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.onOpen = new LambdaFunction(15);
        this.onList = new LambdaAction(21);
        this.dayLabel = new LambdaFunction(16);
        this.title = "";
        this.listLabel = "";
        this.hintText = "";
        this.emptyText = "";
        this.legend = EmptyList.INSTANCE;
        this.overlapsText = new LambdaFunction(17);
        this.moreLaterText = new LambdaBiFunction(16);
        this.moreEarlierText = new LambdaFunction(18);
        this.entries = EmptyList.INSTANCE;
        this.laneCount = 1;
        // Must be read before the dpToPx calls below, which use metrics.
        this.metrics = getResources().getDisplayMetrics();
        this.sidePadding = dpToPx(28.0f);
        this.timelineTop = dpToPx(96.0f);
        this.gridTop = dpToPx(104.0f);
        this.axisHeight = dpToPx(44.0f);
        this.rowHeight = dpToPx(84.0f);
        this.barInset = dpToPx(4.0f);
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(dpToPx(3.0f));
        this.titlePaint = new TextPaint(1);

        titlePaint.setTextSize(TypedValue.applyDimension(2, 26.0f, metrics));

        titlePaint.setColor(-1);

        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.subtitlePaint = new TextPaint(1);

        subtitlePaint.setTextSize(TypedValue.applyDimension(2, 23.0f, metrics));

        subtitlePaint.setColor(-1);

        subtitlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.bodyPaint = new TextPaint(1);

        bodyPaint.setTextSize(TypedValue.applyDimension(2, 17.0f, metrics));

        bodyPaint.setColor(-1);

        this.smallPaint = new TextPaint(1);

        smallPaint.setTextSize(TypedValue.applyDimension(2, 15.0f, metrics));

        smallPaint.setColor(-3945258);

        this.scratchRect = new RectF();
        this.refreshTask = new BoundLambdaRunnable(20, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Each setter's getClass() call throws on null, so null is rejected. No setter calls
     * invalidate, so a new value shows at the next draw.
     */
    public final void setOnOpen(Callback onOpen) {
        onOpen.getClass();
        this.onOpen = onOpen;
    }

    public final void setOnList(Action onList) {
        onList.getClass();
        this.onList = onList;
    }

    public final void setDayLabel(Callback dayLabel) {
        dayLabel.getClass();
        this.dayLabel = dayLabel;
    }

    public final void setTitle(String str) {
        str.getClass();
        this.title = str;
    }

    public final void setListLabel(String str) {
        str.getClass();
        this.listLabel = str;
    }

    public final void setHint(String str) {
        str.getClass();
        this.hintText = str;
    }

    public final void setEmptyText(String str) {
        str.getClass();
        this.emptyText = str;
    }

    public final void setLegend(List<MenuItem> list) {
        list.getClass();
        this.legend = list;
    }

    public final void setOverlapsText(Callback overlapsText) {
        overlapsText.getClass();
        this.overlapsText = overlapsText;
    }

    public final void setMoreLaterText(BiCallback moreLaterText) {
        moreLaterText.getClass();
        this.moreLaterText = moreLaterText;
    }

    public final void setMoreEarlierText(Callback moreEarlierText) {
        moreEarlierText.getClass();
        this.moreEarlierText = moreEarlierText;
    }

    public final Callback getDayLabel() {
        return this.dayLabel;
    }

    public final String getEmptyText() {
        return this.emptyText;
    }

    public final String getHint() {
        return this.hintText;
    }

    public final List<MenuItem> getLegend() {
        return this.legend;
    }

    public final String getListLabel() {
        return this.listLabel;
    }

    public final Callback getMoreEarlierText() {
        return this.moreEarlierText;
    }

    public final BiCallback getMoreLaterText() {
        return this.moreLaterText;
    }

    public final Action getOnList() {
        return this.onList;
    }

    public final Callback getOnOpen() {
        return this.onOpen;
    }

    public final Callback getOverlapsText() {
        return this.overlapsText;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Builds a new time format from the context on every call, and formatTime calls it once per
     * timestamp.
     */
    private final DateFormat getTimeFmt() {
        Context context = getContext();
        context.getClass();
        return ClockFormats.createTimeFormat(context);
    }

    public final void setEntries(ArrayList items, boolean keepSelection) {
        long currentTimeMillis;
        // The current time is a stored server timestamp advanced by the elapsed realtime since it
        // was recorded. Only when no timestamp is stored is the wall clock used. onDraw computes
        // it the same way.
        long serverTime = TypefaceLoader.lastUpdateMillis;
        if (serverTime > 0) {
            currentTimeMillis = (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis) + serverTime;
        } else {
            currentTimeMillis = System.currentTimeMillis();
        }
        // Captures the selected item before entries is replaced, so it can be found again in the
        // new list.
        TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(this.selectedIndex, this.entries);
        ScheduleItem previous = selected == null ? null : selected.item;
        // The sort keys come from two lambdas. Lane packing below assumes items arrive in this
        // sorted order.
        Iterable sorted = ListUtils.sortedWith(Helpers.compareBy(new LambdaFunction(19), new LambdaFunction(20)), items);
        ArrayList laneEnds = new ArrayList();
        ArrayList laidOut = new ArrayList(CollectionUtils.sizeOrDefault(sorted));
        // Each item goes to the first lane whose last item has ended; items count as at least 30 minutes long
        for (ScheduleItem item : (Iterable<ScheduleItem>) sorted) {
            // Example: an item from 20:00 ending 20:10 gets a padded end of 20:30, as does an item
            // whose end is not after its start.
            long end = Math.max(item.endMillis, item.startMillis + 1800000);
            int lane = 0;
            Iterator it = laneEnds.iterator();
            while (true) {
                if (!it.hasNext()) {
                    lane = -1;
                    break;
                }
                // A lane is reused when its last end is at or before this start. Example: with
                // lane ends [21:00, 20:30], an item at 20:30 skips lane 0 and takes lane 1.
                if (((Number) it.next()).longValue() <= item.startMillis) {
                    break;
                }
                lane++;
            }
            // No lane was free, so a new lane is opened at the end of the list.
            if (lane < 0) {
                lane = laneEnds.size();
                laneEnds.add(Long.valueOf(end));
            } else {
                laneEnds.set(lane, Long.valueOf(end));
            }
            // The entry keeps the padded end. Drawing, window checks and navigation use it rather
            // than item.endMillis.
            laidOut.add(new TimelineEntry(item, lane, end));
        }
        this.entries = laidOut;
        // Kept at 1 or more so the scroll arrow checks work for an empty list.
        this.laneCount = Math.max(1, laneEnds.size());
        int index;
        if (keepSelection && previous != null) {
            // The same item as before, else the first one starting at or after it, else the last one
            Iterator it2 = this.entries.iterator();
            int match = 0;
            while (true) {
                if (!it2.hasNext()) {
                    match = -1;
                    break;
                }
                TimelineEntry next = (TimelineEntry) it2.next();
                ScheduleItem candidate = next.item;
                // Items are matched by start, title and icon, because the reloaded list holds new
                // objects.
                if (candidate.startMillis == previous.startMillis && Intrinsics.areEqual(candidate.title, previous.title)
                        && Intrinsics.areEqual(next.item.icon, previous.icon)) {
                    break;
                }
                match++;
            }
            if (match >= 0) {
                index = match;
            } else {
                Iterator it3 = this.entries.iterator();
                int later = 0;
                while (true) {
                    if (!it3.hasNext()) {
                        later = -1;
                        break;
                    }
                    if (((TimelineEntry) it3.next()).item.startMillis >= previous.startMillis) {
                        break;
                    }
                    later++;
                }
                // When every entry starts earlier, the last one is chosen. For an empty list this
                // gives -1, which is mapped to 0 below.
                index = later >= 0 ? later : this.entries.size() - 1;
            }
        } else {
            // The first item that has not ended yet
            Iterator it2 = this.entries.iterator();
            int current = 0;
            while (true) {
                if (!it2.hasNext()) {
                    current = -1;
                    break;
                }
                TimelineEntry next = (TimelineEntry) it2.next();
                // The padded end also counts, so an item with no real length stays current for 30
                // minutes after its start. If every entry has ended, index 0 is used.
                if (next.item.endMillis >= currentTimeMillis || next.endMillis >= currentTimeMillis) {
                    break;
                }
                current++;
            }
            index = current >= 0 ? current : 0;
        }
        // Turns the -1 left by an empty list into 0. getOrNull then yields no selection.
        this.selectedIndex = index >= 0 ? index : 0;

        // A non-empty list puts the selection on a bar rather than on the list button.
        this.emptyList = this.entries.isEmpty();
        // On a fresh load, or before any window exists, the window starts an hour before the
        // current hour. Example: at 14:37 it covers 13:00 to 01:00. A refresh that keeps the
        // selection leaves the window to ensureSelectionVisible.
        if (!keepSelection || this.windowStartMillis == 0) {

            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(currentTimeMillis);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            this.windowStartMillis = instance.getTimeInMillis() - 3600000;
        }
        // May move the window and scrollRow so that the chosen entry is on screen.
        ensureSelectionVisible();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long currentTimeMillis;
        canvas.getClass();

        // Uses the same clock as setEntries, so past shading and the now-line agree with the
        // initial selection.
        long serverTime = TypefaceLoader.lastUpdateMillis;
        if (serverTime > 0) {
            currentTimeMillis = (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis) + serverTime;
        } else {
            currentTimeMillis = System.currentTimeMillis();
        }

        float width = getWidth();
        canvas.drawColor(-16050654);

        canvas.drawText(this.title, this.sidePadding, this.titlePaint.getTextSize() + this.sidePadding, this.titlePaint);

        float legendTop = (this.sidePadding + this.titlePaint.getTextSize()) + dpToPx(16.0f);

        float legendBaseline = this.smallPaint.getTextSize() + legendTop;
        float legendX = this.sidePadding;
        // Legend items run left to right. Each has a square in the icon's colour and "icon label"
        // text, and the next item starts 26dp after the end of the text.
        for (MenuItem pair : (List<MenuItem>) this.legend) {
            String icon = (String) pair.first;
            String label = (String) pair.second;
            this.fillPaint.setColor(Helpers.colorFor(icon));

            this.scratchRect.set(legendX, legendBaseline - (this.smallPaint.getTextSize() * 0.8f), legendX + dpToPx(14.0f), legendBaseline + dpToPx(2.0f));
            canvas.drawRoundRect(this.scratchRect, dpToPx(3.0f), dpToPx(3.0f), this.fillPaint);
            float textX = legendX + dpToPx(20.0f);
            String str = Strings.concat(icon, " ", label);
            canvas.drawText(str, textX, legendBaseline, this.smallPaint);
            legendX = dpToPx(26.0f) + this.smallPaint.measureText(str) + textX;
        }
        // The list button sits at the top right and is 40dp wider than its label.
        float pillWidth = this.bodyPaint.measureText(this.listLabel) + dpToPx(40.0f);
        RectF pillRect = this.scratchRect;
        float padding = this.sidePadding;
        pillRect.set((width - padding) - pillWidth, padding, width - padding, dpToPx(46.0f) + padding);
        Paint paint = this.fillPaint;
        boolean listFocused = true;
        // The button is filled white with dark text only when the selection is on it and the view
        // has focus. Otherwise it gets the translucent colour and white text.
        if (!this.emptyList || !hasFocus()) {
            listFocused = false;
        }
        paint.setColor(listFocused ? -1 : 620756991);
        canvas.drawRoundRect(this.scratchRect, dpToPx(23.0f), dpToPx(23.0f), this.fillPaint);
        this.bodyPaint.setColor((this.emptyList && hasFocus()) ? -15722464 : -1);

        // Setting the baseline a third of the text size below the centre line roughly centres the
        // text vertically.
        canvas.drawText(this.listLabel, this.scratchRect.left + dpToPx(20.0f), this.scratchRect.centerY() + (this.bodyPaint.getTextSize() / 3.0f), this.bodyPaint);
        this.bodyPaint.setColor(-1);

        float detailTop = this.timelineTop + dpToPx(8.0f);
        TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(this.selectedIndex, this.entries);
        String noText = "";
        if (selected == null) {
            // With no selection, the detail area shows only emptyText.
            canvas.drawText(this.emptyText, this.sidePadding, detailTop + this.subtitlePaint.getTextSize(), this.bodyPaint);
        } else {
            ScheduleItem item = selected.item;

            String heading = Strings.concat(item.icon, "  ", item.title);
            TextPaint subtitlePaint = this.subtitlePaint;
            float headingPadding = this.sidePadding;
            canvas.drawText(TextUtils.ellipsize(heading, subtitlePaint, width - (headingPadding * 2.0f), TextUtils.TruncateAt.END).toString(), headingPadding, detailTop + this.subtitlePaint.getTextSize(), this.subtitlePaint);

            // Shows "start – end", or just the start when the end is not after it.
            String timeRange = item.endMillis > item.startMillis ? Strings.concat(formatTime(item.startMillis), " – ", formatTime(item.endMillis)) : formatTime(item.startMillis);
            Object day = this.dayLabel.invoke(item.startMillis);
            // The detail is appended only when it is not blank and differs from the title. The 🔁
            // marker is added for repeating items.
            String detailSuffix = !StringUtils.isBlank(item.detail) && !Intrinsics.areEqual(item.detail, item.title) ? Strings.concat("   ·   ", item.detail) : "";
            String repeatSuffix = item.repeating ? "   🔁" : "";
            StringBuilder sb = new StringBuilder();
            sb.append(day);
            sb.append("   ");
            sb.append(timeRange);
            sb.append(detailSuffix);
            sb.append(repeatSuffix);
            String infoLine = TextUtils.ellipsize(sb.toString(), this.bodyPaint, width - (2.0f * this.sidePadding), TextUtils.TruncateAt.END).toString();
            canvas.drawText(infoLine, this.sidePadding, detailTop + this.subtitlePaint.getTextSize() + dpToPx(12.0f) + this.bodyPaint.getTextSize(), this.bodyPaint);
            // Overlaps use the real item times (see findOverlaps). When there are any, the hint
            // line becomes a warning in a different colour, and the colour is restored after
            // drawing.
            Collection overlaps = findOverlaps(selected);
            String hint;
            if (!overlaps.isEmpty()) {
                this.smallPaint.setColor(-19712);
                hint = (String) this.overlapsText.invoke(ListUtils.joinToString(overlaps, ",  ", null, new BoundLambdaFunction(5, this), 30));
            } else {
                hint = this.hintText;
            }
            canvas.drawText(TextUtils.ellipsize(hint, this.smallPaint, width - (2.0f * this.sidePadding), TextUtils.TruncateAt.END).toString(), this.sidePadding, detailTop + this.subtitlePaint.getTextSize() + dpToPx(22.0f) + this.bodyPaint.getTextSize() + this.smallPaint.getTextSize(), this.smallPaint);
            this.smallPaint.setColor(-3945258);
        }
        float left = this.sidePadding;
        float right = width - left;
        // The timeline spans 12 hours across the available width
        float pxPerMilli = (right - left) / 4.32E7f;
        float axisTop = this.gridTop + this.timelineTop;
        float rowsTop = axisTop + this.axisHeight;
        int visibleRows = visibleRows();
        float gridBottom = (visibleRows * this.rowHeight) + rowsTop;
        // Even rows get a faint stripe. Odd rows use colour 0 and are skipped.
        for (int i = 0; i < visibleRows; i++) {
            this.fillPaint.setColor(i % 2 == 0 ? 234881023 : 0);
            if (this.fillPaint.getColor() != 0) {
                canvas.drawRect(left, rowsTop + (i * this.rowHeight), right, rowsTop + ((i + 1) * this.rowHeight), this.fillPaint);
            }
        }
        this.fillPaint.setColor(1090519039);

        canvas.drawRect(left, axisTop, right, axisTop + dpToPx(1.0f), this.fillPaint);
        float hourLabelY = rowsTop - dpToPx(12.0f);
        // The day of the window start is labelled at the left of the axis. Later days are labelled
        // at their midnight tick.
        Object startDay = this.dayLabel.invoke(this.windowStartMillis);
        canvas.drawText((String) startDay, left, axisTop + this.smallPaint.getTextSize() + dpToPx(2.0f), this.smallPaint);
        // Draws 13 ticks, one per hour from the window start to 12 hours later inclusive. The
        // final tick gets a line but no hour label.
        for (long tick = this.windowStartMillis; tick <= this.windowStartMillis + 43200000L; tick += 3600000L) {
            float tickX = ((tick - this.windowStartMillis) * pxPerMilli) + left;
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(tick);
            // Midnight is found in the default time zone from HOUR_OF_DAY and MINUTE. Midnight
            // ticks run the full axis height and are twice as wide.
            boolean midnight = instance.get(11) == 0 && instance.get(12) == 0;
            this.fillPaint.setColor(midnight ? -1711276033 : 1090519039);
            float tickTop = midnight ? axisTop : hourLabelY + dpToPx(4.0f);
            float tickRight = tickX + (midnight ? dpToPx(2.0f) : dpToPx(1.0f));
            canvas.drawRect(tickX, tickTop, tickRight, gridBottom, this.fillPaint);
            // A midnight at the window start is skipped, because the start day is already drawn at
            // the left.
            if (midnight && tick > this.windowStartMillis) {
                canvas.drawText((String) this.dayLabel.invoke(tick), tickX + dpToPx(6.0f), axisTop + this.smallPaint.getTextSize() + dpToPx(2.0f), this.smallPaint);
            }
            if (tick < this.windowStartMillis + 43200000L) {
                canvas.drawText(formatTime(tick), tickX + dpToPx(5.0f), hourLabelY, this.smallPaint);
            }
        }
        int index = 0;
        for (TimelineEntry entry : (List<TimelineEntry>) this.entries) {
            int nextIndex = index + 1;

            int lane = entry.lane;
            int firstRow = this.scrollRow;
            // A bar is skipped when its lane is scrolled out of view, when its padded end is at or
            // before the window start, or when it starts at or after the window end.
            if (lane >= firstRow && lane < firstRow + visibleRows) {
                long entryEnd = entry.endMillis;
                long windowStart = this.windowStartMillis;
                if (entryEnd > windowStart) {
                    ScheduleItem item = entry.item;
                    if (item.startMillis < windowStart + 43200000L) {
                        float barTop = rowsTop + ((lane - firstRow) * this.rowHeight) + this.barInset;
                        // Bars are clipped to the grid. Example: with the window at 13:00, an item
                        // from 12:30 to 14:00 starts at the left edge and ends one hour, about
                        // 150.7px, further right.
                        float barLeft = Math.max(((item.startMillis - windowStart) * pxPerMilli) + left, left);
                        float barRight = Math.min(((entry.endMillis - this.windowStartMillis) * pxPerMilli) + left, right);
                        float barWidth = barRight - barLeft;
                        // Bars under 4dp wide after clipping are not drawn.
                        if (!(barWidth < dpToPx(4.0f))) {
                            // Only the selected entry is highlighted, and only while the selection
                            // is not on the list button and the view has focus.
                            boolean highlighted = index == this.selectedIndex && !this.emptyList && hasFocus();
                            boolean past = entry.endMillis < currentTimeMillis;
                            this.scratchRect.set(barLeft, barTop, barRight - this.barInset, (barTop + this.rowHeight) - (this.barInset * 2.0f));
                            // Non-highlighted bars keep the RGB of the icon colour and take one of
                            // two fixed alphas, chosen by whether the padded end is before now.
                            this.fillPaint.setColor(highlighted ? -1 : (Helpers.colorFor(entry.item.icon) & 16777215) | (past ? 1426063360 : -872415232));

                            float cornerRadius = dpToPx(6.0f);
                            canvas.drawRoundRect(this.scratchRect, cornerRadius, cornerRadius, this.fillPaint);

                            if (highlighted) {
                                this.fillPaint.setColor(Helpers.colorFor(entry.item.icon));

                                // The highlighted bar, filled white, gets an 8dp strip in its icon
                                // colour at its left edge.
                                canvas.drawRect(barLeft, barTop, dpToPx(8.0f) + barLeft, barTop + this.rowHeight - (this.barInset * 2.0f), this.fillPaint);
                            }

                            // Entries that overlap another get an outline. findOverlaps scans
                            // every entry, so this check costs a full pass per visible bar.
                            if (!findOverlaps(entry).isEmpty()) {
                                this.strokePaint.setColor(-19712);

                                float outlineRadius = dpToPx(6.0f);
                                canvas.drawRoundRect(this.scratchRect, outlineRadius, outlineRadius, this.strokePaint);
                            }
                            // Text is drawn only if more than 14dp remains after the inset and
                            // 20dp of padding.
                            float textWidth = (barWidth - this.barInset) - dpToPx(20.0f);

                            if (textWidth > dpToPx(14.0f)) {
                                this.bodyPaint.setColor(highlighted ? -15722464 : -1);

                                this.smallPaint.setColor(highlighted ? -15722464 : -419430401);
                                float textX = barLeft + dpToPx(12.0f);
                                canvas.drawText(TextUtils.ellipsize(Strings.concat(entry.item.icon, " ", entry.item.title), this.bodyPaint, textWidth, TextUtils.TruncateAt.END).toString(), textX, barTop + dpToPx(32.0f), this.bodyPaint);
                                canvas.drawText(TextUtils.ellipsize(Strings.concat(formatTime(entry.item.startMillis), "  ", entry.item.detail), this.smallPaint, textWidth, TextUtils.TruncateAt.END).toString(), textX, barTop + dpToPx(60.0f), this.smallPaint);

                                this.bodyPaint.setColor(-1);

                                this.smallPaint.setColor(-3945258);
                            }
                        }
                    }
                }
            }
            index = nextIndex;
        }
        // Later entries start at or after the window end. Earlier entries have a padded end at or
        // before the window start.
        ArrayList laterEntries = new ArrayList();
        for (Object obj : this.entries) {
            if (((TimelineEntry) obj).item.startMillis >= this.windowStartMillis + 43200000L) {
                laterEntries.add(obj);
            }
        }
        ArrayList earlierEntries = new ArrayList();
        for (Object obj : this.entries) {
            if (((TimelineEntry) obj).endMillis <= this.windowStartMillis) {
                earlierEntries.add(obj);
            }
        }
        // The earliest of the entries after the visible window
        Iterator laterIterator = laterEntries.iterator();
        TimelineEntry firstLater;
        if (!laterIterator.hasNext()) {
            firstLater = null;
        } else {
            firstLater = (TimelineEntry) laterIterator.next();
            long earliestStart = firstLater.item.startMillis;
            while (laterIterator.hasNext()) {
                TimelineEntry candidate = (TimelineEntry) laterIterator.next();
                long candidateStart = candidate.item.startMillis;
                if (earliestStart > candidateStart) {
                    earliestStart = candidateStart;
                    firstLater = candidate;
                }
            }
        }
        if (firstLater != null) {
            Object day = this.dayLabel.invoke(firstLater.item.startMillis);
            String time = formatTime(firstLater.item.startMillis);
            // The right-hand badge names how many entries follow and when the earliest of them
            // starts.
            drawMoreBadge(this, rowsTop, right, left, canvas, (String) this.moreLaterText.invoke(Integer.valueOf(laterEntries.size()), day + " " + time), true);
        }
        if (!earlierEntries.isEmpty()) {
            // The left-hand badge counts earlier entries. Both badges sit at the top of the first
            // row, over any bars there.
            drawMoreBadge(this, rowsTop, right, left, canvas, (String) this.moreEarlierText.invoke(Integer.valueOf(earlierEntries.size())), false);
        }
        int firstRow = this.scrollRow;
        // Arrows below the grid show that lanes are hidden above, below, or both.
        if (firstRow > 0 || this.laneCount > firstRow + visibleRows) {
            String upArrow = firstRow > 0 ? "▲ " : "";

            String downArrow = this.laneCount > firstRow + visibleRows ? "▼" : noText;
            String arrows = upArrow + downArrow;

            canvas.drawText(arrows, (width - this.sidePadding) - this.smallPaint.measureText(arrows), gridBottom + this.smallPaint.getTextSize() + dpToPx(6.0f), this.smallPaint);
        }
        long windowStart = this.windowStartMillis;
        // The now-line is drawn only when the current time is inside the window, ends included.
        if (currentTimeMillis <= windowStart + 43200000L && windowStart <= currentTimeMillis) {
            this.fillPaint.setColor(-1754827);
            float nowX = ((currentTimeMillis - this.windowStartMillis) * pxPerMilli) + left;
            canvas.drawRect(nowX - dpToPx(1.5f), axisTop + dpToPx(4.0f), nowX + dpToPx(1.5f), gridBottom, this.fillPaint);
        }
        // Removing before posting leaves at most one refresh pending, 30 seconds after the most
        // recent draw.
        removeCallbacks(this.refreshTask);

        postDelayed(this.refreshTask, 30000L);
    }

    /**
     * Draws a 44dp-high rounded badge at the top of the rows area, against the right or left grid
     * edge, 28dp wider than its text. It uses the view's shared paints and scratchRect and leaves
     * bodyPaint white.
     */
    public static final void drawMoreBadge(ScheduleTimelineView view, float rowsTop, float right, float left, Canvas canvas,
            String text, boolean alignRight) {
        Paint paint = view.bodyPaint;
        Paint fill = view.fillPaint;
        float textWidth = paint.measureText(text);
        float badgeWidth = view.dpToPx(28.0f) + textWidth;
        float top = rowsTop + view.barInset;
        RectF rect = view.scratchRect;
        if (alignRight) {
            rect.set(right - badgeWidth, top, right, view.dpToPx(44.0f) + top);
        } else {
            rect.set(left, top, badgeWidth + left, view.dpToPx(44.0f) + top);
        }
        fill.setColor(-433439918);
        canvas.drawRoundRect(rect, view.dpToPx(22.0f), view.dpToPx(22.0f), fill);
        paint.setColor(-1);
        canvas.drawText(text, view.dpToPx(14.0f) + rect.left, paint.getTextSize() / 3.0f + rect.centerY(), paint);
    }

    /**
     * Returns other entries whose real time ranges strictly intersect this one, so touching ranges
     * do not count. Example: 20:00–21:00 overlaps 20:30–21:30 but not 21:00–22:00. Items with the
     * ⏰ icon are never reported and never report overlaps. The entry itself is excluded by
     * reference.
     */
    public final List findOverlaps(TimelineEntry entry) {
        ScheduleItem item = entry.item;
        if (Intrinsics.areEqual(item.icon, "⏰")) {
            return EmptyList.INSTANCE;
        }

        Iterable iterable = this.entries;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            TimelineEntry other = (TimelineEntry) obj;
            if (other != entry && !Intrinsics.areEqual(other.item.icon, "⏰")) {
                ScheduleItem otherItem = other.item;
                if (otherItem.startMillis < item.endMillis && item.startMillis < otherItem.endMillis) {
                    arrayList.add(obj);
                }
            }
        }
        return arrayList;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        keyEvent.getClass();
        // 66, 160 and 23 are the Android Enter, numpad Enter and D-pad center key codes. 19 to 22
        // are D-pad up, down, left and right.
        if (keyCode != 66 && keyCode != 160 && keyCode != 23) {
            if (keyCode != 19) {
                if (keyCode != 20) {
                    switch (keyCode) {
                        case 21:
                        case 22:
                            // Left and right are consumed even when there is nothing to move to.
                            if (this.emptyList || this.entries.isEmpty()) {
                                return true;
                            }
                            // Steps through entries in sorted order rather than within one lane,
                            // so the selection can jump lanes. It is clamped at both ends.
                            selectedIndex = AppUtils.clamp(selectedIndex + (keyCode == 22 ? 1 : -1), 0, entries.size() - 1);
                            ensureSelectionVisible();
                            invalidate();
                            return true;
                        default:
                            return super.onKeyDown(keyCode, keyEvent);
                    }
                } else if (this.emptyList) {
                    if (!this.entries.isEmpty()) {
                        this.emptyList = false;
                    }
                } else {
                    TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(selectedIndex, this.entries);
                    int lane = selected == null ? 0 : selected.lane;

                    // Searches the lanes produced by the range from lane + 1 to laneCount and
                    // takes the first lane that has a nearest entry. If none is found, the
                    // selection stays.
                    Iterator it = AppUtils.until(lane + 1, this.laneCount).iterator();
                    Integer nearest = null;
                    while (true) {
                        IntRangeIterator laneIterator = (IntRangeIterator) it;
                        if (!laneIterator.hasRemaining) {
                            break;
                        }
                        Integer found = findNearestInColumn(laneIterator.nextInt());
                        if (found != null) {
                            nearest = found;
                            break;
                        }
                    }

                    if (nearest != null) {
                        selectedIndex = nearest.intValue();
                    }
                }
            } else if (this.emptyList) {
                // UP while the list button is selected does nothing.
                return true;
            } else {
                TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(selectedIndex, this.entries);
                int lane = selected == null ? 0 : selected.lane;

                // Searches lanes from lane - 1 toward 0 for the nearest entry. Finding none moves
                // the selection up to the list button.
                Iterator it = new IntProgression(lane - 1, 0, -1).iterator();
                Integer nearest = null;
                while (true) {
                    IntRangeIterator laneIterator = (IntRangeIterator) it;
                    if (!laneIterator.hasRemaining) {
                        break;
                    }
                    Integer found = findNearestInColumn(laneIterator.nextInt());
                    if (found != null) {
                        nearest = found;
                        break;
                    }
                }

                if (nearest != null) {
                    selectedIndex = nearest.intValue();
                } else {
                    this.emptyList = true;
                }
            }
            // Up and down keys, including the list-button cases, bring the window and scroll into
            // line and redraw.
            ensureSelectionVisible();
            invalidate();
            return true;
        }
        // Key repeats are ignored, so holding Enter opens the item only once.
        if (keyEvent.getRepeatCount() == 0) {
            if (this.emptyList) {
                this.onList.invoke();
            } else {
                TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(selectedIndex, this.entries);
                if (selected != null) {
                    this.onOpen.invoke(selected.item);
                }
            }
        }
        return true;
    }

    @Override
    public final void onFocusChanged(boolean gainedFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainedFocus, direction, previouslyFocusedRect);
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(this.refreshTask);
        super.onDetachedFromWindow();
    }

    // Moves the time window and the lane scroll so that the selected entry is on screen
    public final void ensureSelectionVisible() {
        TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(this.selectedIndex, this.entries);
        if (selected == null) {
            return;
        }
        long start = selected.item.startMillis;
        // At most the first 11 hours of an entry must fit. Example: for an entry from 20:00 to
        // 10:00, shownUntil is 07:00, and a new window from 19:00 to 07:00 covers it.
        long shownUntil = Math.min(selected.endMillis, 39600000 + start);

        long windowStart = this.windowStartMillis;
        // The window moves only when the entry starts before it or runs past its end. It then
        // starts an hour before the entry's hour.
        if (start < windowStart || shownUntil > windowStart + 43200000) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(start);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            this.windowStartMillis = instance.getTimeInMillis() - 3600000;
        }
        int visibleRows = visibleRows();
        int lane = selected.lane;
        int firstRow = this.scrollRow;
        // Scrolls just far enough that the selected lane becomes the first or last visible row.
        if (lane < firstRow) {
            this.scrollRow = lane;
        }
        if (lane >= firstRow + visibleRows) {
            this.scrollRow = (lane - visibleRows) + 1;
        }
    }

    // Index of the entry in the given lane that is closest in time to the selected entry
    public final Integer findNearestInColumn(int lane) {
        TimelineEntry selected = (TimelineEntry) ListUtils.getOrNull(this.selectedIndex, this.entries);
        if (selected == null) {
            return null;
        }
        // The midpoint uses the padded end, so short items are measured as 30 minutes long.
        long middle = (selected.item.startMillis + selected.endMillis) / 2;

        IntRange indices = AppUtils.until(0, this.entries.size());
        ArrayList candidates = new ArrayList();
        Iterator indexIterator = indices.iterator();
        while (true) {
            IntRangeIterator stepIterator = (IntRangeIterator) indexIterator;
            if (!stepIterator.hasRemaining) {
                break;
            }
            Object value = stepIterator.next();
            if (((TimelineEntry) this.entries.get(((Number) value).intValue())).lane == lane) {
                candidates.add(value);
            }
        }
        Iterator it = candidates.iterator();
        Object nearest = null;
        if (it.hasNext()) {
            nearest = it.next();
            if (it.hasNext()) {
                TimelineEntry first = (TimelineEntry) this.entries.get(((Number) nearest).intValue());
                // Distance is zero when the midpoint falls in [start, padded end), otherwise the
                // gap to the nearer edge. A later candidate replaces the best only if strictly
                // closer, so ties keep the one earlier in entries. Example: with a midpoint of
                // 20:30, entries 19:00–20:00 and 21:00–22:00 tie at 30 minutes and the first is
                // kept.
                long bestDistance = first.item.startMillis <= middle && middle < first.endMillis ? 0L : Math.min(Math.abs(first.item.startMillis - middle), Math.abs(first.endMillis - middle));
                do {
                    Object candidate = it.next();
                    TimelineEntry other = (TimelineEntry) this.entries.get(((Number) candidate).intValue());
                    long distance = other.item.startMillis <= middle && middle < other.endMillis ? 0L : Math.min(Math.abs(other.item.startMillis - middle), Math.abs(other.endMillis - middle));
                    if (bestDistance > distance) {
                        nearest = candidate;
                        bestDistance = distance;
                    }
                } while (it.hasNext());
            }
        }
        // Null when there is no selection or the lane holds no entries.
        return (Integer) nearest;
    }

    public final String formatTime(long millis) {
        DateFormat timeFmt = getTimeFmt();
        String format = timeFmt.format(new Date(millis));
        format.getClass();
        return format;
    }

    public final float dpToPx(float dp) {
        // Unit 1 is density-independent pixels.
        return TypedValue.applyDimension(1, dp, this.metrics);
    }

    public final int visibleRows() {
        // Rows that fit below the axis with side padding left at the bottom, but never fewer than
        // 1, which also covers a height of 0 before layout. Example at density 1: (1080 - 96 - 104
        // - 44 - 28) / 84 = 9.6, giving 9 rows.
        return Math.max(1, (int) ((getHeight() - this.timelineTop - this.gridTop - this.axisHeight - this.sidePadding) / this.rowHeight));
    }
}
