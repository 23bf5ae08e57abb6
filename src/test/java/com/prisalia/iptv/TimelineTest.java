package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ChannelSlot;
import unnamed.RecordingSchedule;
import unnamed.Reminder;

/** The 12-hour schedule timeline (recordings, slots, reminders in lanes). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TimelineTest {
    private Harness h;

    @After
    public void tearDown() {
        if (h != null) h.stop();
    }

    /** What the timeline draws (one custom view). */
    static String drawn(ScheduleTimelineView view) {
        List<String> out = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { out.add(text); }
            @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) { out.add(text.subSequence(start, end).toString()); }
        };
        view.draw(canvas);
        return String.join(" | ", out);
    }

    @Test
    public void timelineLaysOutTheScheduleInLanesOpensAnItemAndTheList() throws Exception {
        h = ReminderTest.launched();
        long now = System.currentTimeMillis();
        // A recording, a slot that overlaps it (second lane) and a reminder after both (first lane).
        MainActivity.scheduleRecording(h.activity, new RecordingSchedule(7, 101, "World News 24", "Evening News",
                now + 600000, now + 4200000, "", ""), false, null, null, 0);
        h.activity.slots.saveSlot(new ChannelSlot(3, "", 103, "Arena Sport 1", "Cup Final", now + 1200000, now + 4800000, false));
        h.activity.reminders.saveReminders(new ArrayList<>(Arrays.asList(new Reminder("Late Quiz", "City Weather", 102, now + 5400000))));

        // Settings, recordings, the calendar row opens the timeline.
        ReminderTest.openSettings(h, h.string(R.string.settings_recordings));
        GuideTest.chooseRow(h, "\uD83D\uDCC5");
        ScheduleTimelineView view = h.activity.scheduleTimeline;
        assertTrue(Harness.shown(view));
        assertTrue(view.isFocused());
        String drawn = drawn(view);
        // The reminder's bar (30 min wide) is too narrow for its title.
        assertTrue(drawn, drawn.contains("\u23FA Evening News") && drawn.contains("\u23F1 Cup Final"));
        assertEquals(3, view.entries.size());
        assertEquals(2, view.laneCount);

        // RIGHT to the slot, OK opens its editor.
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        assertEquals("slot", h.activity.settingsPage);
        assertTrue(((TextView) h.activity.findViewById(R.id.settings_title)).getText().toString().contains("Cup Final"));

        // Back on the timeline, UP from the first lane reaches the list button; OK opens the list.
        h.press("BACK");
        ReminderTest.openSettings(h, h.string(R.string.settings_recordings));
        GuideTest.chooseRow(h, "\uD83D\uDCC5");
        h.press("DPAD_UP", "DPAD_CENTER");
        assertEquals("recordings_list", h.activity.settingsPage);
        assertTrue(h.texts().toString(), h.showsText("\u23F0  Late Quiz"));
    }
}
