package unnamed;

import android.os.Handler;

import com.prisalia.iptv.R;

/**
 * Row callbacks of the VOD browser's lists; the argument is the adapter position. Kind 0 is a
 * category row gaining focus, 1 a category row clicked, 2 an episode row clicked.
 */
public final class BrowserCallback implements Callback {
    public final VodBrowser browser;
    public final int kind;

    public BrowserCallback(VodBrowser browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        VodBrowser browser = this.browser;
        int position = (Integer) obj;
        Handler handler = browser.handler;
        switch (this.kind) {
            case 0: {
                CategoryItem category = (CategoryItem) ListUtils.getOrNull(position, browser.categories);
                // The sort row only acts on click; focusing it loads nothing.
                if (category == null || category.id.equals("__sort")) {
                    return VoidResult.UNIT;
                }
                // Marked after this callback returns, as the list may be in a layout pass now.
                handler.post(new RecyclerTask(browser, position, 0));
                // Only the last of quick focus moves loads, 200 ms after it.
                browser.pendingCategory = position;
                handler.removeCallbacks(browser.gridFocusTask);
                handler.postDelayed(browser.gridFocusTask, 200L);
                return VoidResult.UNIT;
            }
            case 1: {
                CategoryItem category = (CategoryItem) ListUtils.getOrNull(position, browser.categories);
                if (category == null) {
                    return VoidResult.UNIT;
                }
                handler.removeCallbacks(browser.gridFocusTask);
                browser.pendingCategory = -1;
                if (category.id.equals("__sort")) {
                    // Next sort order (wrapping), then the list is rebuilt around the chosen
                    // category, which reloads in the new order.
                    int sorts = browser.activity.getResources().getStringArray(R.array.vod_sorts).length;
                    browser.pendingRequest = (browser.pendingRequest + 1) % sorts;
                    int selected = browser.selectedCategory;
                    browser.selectedCategory = -1;
                    browser.executor.execute(new MainTask(browser, browser.isSeries ? "series" : "vod", null, selected >= 0 ? selected : 4));
                    return VoidResult.UNIT;
                }
                if (category.locked) {
                    // A locked (adult) row opens with the PIN, as a locked live category does; the
                    // list is then rebuilt, unlocked, around this row.
                    browser.activity.requestPin(() -> {
                        browser.selectedCategory = -1;
                        browser.executor.execute(new MainTask(browser, browser.isSeries ? "series" : "vod", category.id, position));
                        return VoidResult.UNIT;
                    });
                    return VoidResult.UNIT;
                }
                // A click on the category already shown moves into its grid; another one loads
                // first, and focus stays on the list until the posters are there.
                boolean shown = position == browser.selectedCategory;
                browser.categoryAdapter.setSelection(position);
                browser.selectCategory(position);
                if (shown && !browser.gridItems.isEmpty()) {
                    browser.scrollAndFocus(browser.gridList, 0);
                }
                return VoidResult.UNIT;
            }
            default: {
                // Episode rows follow seasonEpisodes; the player gets the index in the full list,
                // so the next episode can follow across seasons.
                Episode episode = (Episode) ListUtils.getOrNull(position, browser.seasonEpisodes);
                VodItem item = browser.selectedItem;
                if (episode == null || item == null || item.series == null) {
                    return VoidResult.UNIT;
                }
                Progress progress = browser.repository.progressFor("e:" + episode.id);
                long startMs = 0L;
                // An episode started (a minute or more) and not finished resumes where it stopped.
                if (progress != null && progress.positionMs >= 60_000L
                        && (progress.durationMs <= 0L || progress.positionMs < progress.durationMs - 300_000L)) {
                    startMs = progress.positionMs;
                }
                browser.host.playEpisode(item.series, browser.episodes, browser.episodes.indexOf(episode), startMs);
                return VoidResult.UNIT;
            }
        }
    }
}
