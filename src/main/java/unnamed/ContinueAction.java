package unnamed;

/**
 * The series play/continue button: plays the episode at index of the browser's episode list,
 * starting at offsetMs (0 plays it from the start).
 */
public final class ContinueAction implements Action {
    public final VodBrowser browser;
    public final Show series;
    public final int index;
    public final long offsetMs;

    public ContinueAction(VodBrowser browser, Show series, int index, long offsetMs) {
        this.browser = browser;
        this.series = series;
        this.index = index;
        this.offsetMs = offsetMs;
    }

    @Override
    public final Object invoke() {
        this.browser.host.playEpisode(this.series, this.browser.episodes, this.index, this.offsetMs);
        return VoidResult.UNIT;
    }
}
