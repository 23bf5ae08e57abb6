package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ProviderServer;
import unnamed.Category;
import unnamed.Channel;

/** B5: the channel refresh into channels.db and its failure path, the channel list, its rows and keys, the categories menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ChannelListTest {
    private Harness h;
    private ProviderServer again;

    @After
    public void stop() {
        if (h != null) h.stop();
        if (again != null) again.stop();
    }

    private String playingUri() {
        return h.activity.player.getCurrentMediaItem() == null ? ""
                : String.valueOf(h.activity.player.getCurrentMediaItem().localConfiguration.uri);
    }

    private long playing() {
        return h.activity.currentChannel == null ? -1 : h.activity.currentChannel.streamId;
    }

    private String firstChannelName() {
        // The list on screen: in Default order the separator row heads it.
        return h.activity.channelAdapter.items.isEmpty() ? null : ((Channel) h.activity.channelAdapter.items.get(0)).name;
    }

    @Test
    public void rowsPlayOpenFavouriteAndZap() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        h.press("DPAD_CENTER"); // the live tile: the list of the playing channel's category
        assertTrue(Harness.shown(h.activity.mainPanel));
        View row = h.activity.getCurrentFocus();
        assertEquals("2", ((TextView) row.findViewById(R.id.ch_num)).getText().toString());
        assertEquals("World News 24", ((TextView) row.findViewById(R.id.ch_name)).getText().toString());
        assertTrue(h.waitFor(() -> ((TextView) row.findViewById(R.id.ch_now)).getText().length() > 0, 5000));
        assertTrue(((ProgressBar) row.findViewById(R.id.ch_progress)).getProgress() > 0);

        // Focus shows the channel's info; OK plays it with the list open; a quick second OK opens it.
        h.press("DPAD_DOWN");
        assertTrue(h.waitFor(() -> h.showsText("3  City Weather"), 1000));
        assertEquals(101, playing());
        h.press("DPAD_CENTER");
        assertTrue(h.waitFor(() -> playing() == 102, 1000));
        assertTrue(Harness.shown(h.activity.mainPanel));
        Host.runFor(500);
        h.press("DPAD_CENTER", "DPAD_CENTER");
        assertFalse(Harness.shown(h.activity.mainPanel));
        assertEquals(102, playing());

        // CH+/CH- step through the list, over the separator row; digits tune by number.
        h.press("CHANNEL_UP");
        assertTrue(h.waitFor(() -> playing() == 101, 1500));
        h.press("CHANNEL_UP");
        assertTrue(h.waitFor(() -> playing() == 102, 1500));
        h.press("4");
        assertTrue(h.waitFor(() -> playing() == 104, 2500));
        assertEquals(List.of(104L, 102L, 101L), h.activity.state.getRecent());
        // After a number CH+/CH- step through that channel's category (Sports), not the list last shown.
        h.press("CHANNEL_DOWN");
        assertTrue(h.waitFor(() -> playing() == 105, 1500));
        h.press("CHANNEL_UP");
        assertTrue(h.waitFor(() -> playing() == 104, 1500));

        // The yellow key makes it a favourite; the hub's heart opens the favourites list.
        h.press("PROG_YELLOW");
        assertEquals(List.of(104L), h.activity.state.getFavourites());
        assertTrue(h.pressUntil("BACK", () -> h.activity.startScreen.hasFocus(), 3));
        h.press("DPAD_DOWN");
        View favs = h.activity.getWindow().getDecorView().findViewWithTag("hub_favs");
        assertTrue(h.pressUntil("DPAD_RIGHT", favs::isFocused, 6));
        h.press("DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.activity.channelAdapter.getItemCount() == 1, 2000));
        assertTrue(h.showsText("Arena Sport 1"));
    }

    /** OK on a row of the category menu's header. */
    private void menuRow(String text) throws Exception {
        assertTrue(h.activity.categoryList.hasFocus());
        h.pressUntil("DPAD_UP", () -> Harness.textOf(h.activity.getCurrentFocus()).contains("\uD83D\uDD0D"), 8);
        h.choose("DPAD_DOWN", text);
        Host.runFor(300);
    }

    private void sort() throws Exception {
        menuRow("\u21C5");
    }

    @Test
    public void categoriesMenuSortsEditsWithThePinAndGroups() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        h.press("DPAD_CENTER", "DPAD_LEFT");
        assertTrue(h.activity.categoryList.hasFocus());
        assertTrue(h.showsText("News") && h.showsText("Sports") && h.showsText("Adult"));

        // Sort cycle: A-Z (separators left out), Z-A, Default; the focus stays on the sort row.
        sort();
        assertTrue(h.waitFor(() -> "City Weather".equals(firstChannelName()), 2000));
        assertEquals(1, h.activity.state.getSortMode());
        sort();
        assertTrue(h.waitFor(() -> "World News 24".equals(firstChannelName()), 2000));
        sort();
        assertTrue(h.waitFor(() -> "##### NEWS #####".equals(firstChannelName()), 2000));
        assertEquals(0, h.activity.state.getSortMode());

        // The editor asks for the PIN while parental control is on (default 0000), then each OK
        // on a category moves it pinned -> hidden -> normal.
        menuRow("\u270E");
        assertTrue(h.activity.pinPad.isVisible());
        h.choose("DPAD_DOWN", "0");
        h.press("DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.activity.editingCategories, 1000));
        h.choose("DPAD_DOWN", "Sports");
        assertEquals(List.of("2"), h.activity.state.getPinnedCategories());
        h.press("DPAD_CENTER");
        assertTrue(h.activity.state.getHiddenCategories().contains("2"));
        assertTrue(h.activity.state.getPinnedCategories().isEmpty());
        h.press("BACK"); // ends editing: Sports is hidden from the menu
        assertFalse(h.activity.editingCategories);
        assertFalse(h.showsText("Sports"));

        // Group mode toggles on its row.
        boolean group = h.activity.groupMode;
        h.choose("DPAD_DOWN", group ? "\u2630" : "\u2637");
        assertEquals(!group, h.activity.groupMode);
    }

    @Test
    public void refreshStoresChannelsAndLimitsAndTheLastChannelPlaysOnStart() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        assertEquals(6, h.activity.cache.countChannels());
        List<String> names = new ArrayList<>();
        for (Object c : h.activity.cache.getCategories()) names.add(((Category) c).name);
        assertEquals(List.of("News", "Sports", "Adult"), names);
        SharedPreferences prefs = h.activity.state.prefs;
        assertEquals(2, prefs.getInt("max_connections", 0));
        assertEquals("m3u8,ts", prefs.getString("allowed_formats", ""));
        assertEquals("Active", prefs.getString("line_status", ""));
        assertTrue(prefs.getLong("line_expires", 0) > System.currentTimeMillis() / 1000 + 300 * 86400L); // epoch s, a year on

        // Tune to Arena Sport 1 (number 4), close the app and start it again: it plays again.
        h.press("DPAD_CENTER", "BACK", "4");
        assertTrue(h.waitFor(() -> playingUri().contains("/104."), 3000));
        h.relaunch();
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null && playingUri().contains("/104."), 8000));
        assertEquals(104L, h.activity.currentChannel.streamId);
    }

    @Test
    public void failedRefreshShowsOfflineAndRetriesWithAGrowingDelay() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        int port = URI.create(h.provider.baseUrl()).getPort();
        h.provider.stop();
        h.relaunch();
        String title = h.string(R.string.load_failed_title);
        assertTrue(h.waitFor(() -> h.showsText(title) && h.showsText(h.string(R.string.status_provider_unreachable)), 5000));
        assertEquals(120, h.activity.retryDelaySeconds); // retries in 60 s, then waits twice as long
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        Host.runFor(500);
        assertEquals(120, h.activity.retryDelaySeconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(h.waitFor(() -> h.activity.retryDelaySeconds == 240, 5000));

        // The provider is back: the next retry (120 s later) loads the channels again.
        again = ProviderServer.start(port, Paths.get("stubs/data"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(h.waitFor(() -> h.activity.retryDelaySeconds == 60 && h.activity.failureCount == 0, 5000));
        assertEquals(6, h.activity.cache.countChannels());
        assertFalse(h.showsText(title)); // the offline message is gone
    }
}
