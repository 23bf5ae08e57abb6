/*
 * Deferred action that plays the stored movie from position zero through the browser's host,
 * passing the browser's navigation stack, and returns VoidResult.UNIT.
 */
package unnamed;

public final class DeferredAction2 implements Thunk {

    public final int kind;
    public final VodBrowser browser;
    public final Movie movie;

    public DeferredAction2(VodBrowser browser, Movie movie, int kind) {
        this.kind = kind;
        this.browser = browser;
        this.movie = movie;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so the kind value does not change the outcome.
        switch (this.kind) {
            case 0:
                this.browser.host.playMovie(this.movie, this.browser.navigationStack, 0L);
                return VoidResult.UNIT;
            default:
                this.browser.host.playMovie(this.movie, this.browser.navigationStack, 0L);
                return VoidResult.UNIT;
        }
    }
}
