/*
 * Function object that captures a fade's start time, duration and provider and, for each Pair it
 * is applied to, hands them to DefaultGainProvider.Builder._lambda$addFadeAt$1, returning its
 * result.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.audio.DefaultGainProvider;

public final class FadeAtMapper implements ObjectFunction {
    public final DefaultGainProvider.FadeProvider fadeProvider;
    public final long startTimeUs;
    public final long durationUs;

    public FadeAtMapper(long startTimeUs, long durationUs, DefaultGainProvider.FadeProvider fadeProvider) {
        this.startTimeUs = startTimeUs;
        this.fadeProvider = fadeProvider;
        this.durationUs = durationUs;
    }

    @Override
    public final Object apply(Object obj) {
        // Arguments go in start, provider, duration order, unlike the constructor's start,
        // duration, provider.
        return DefaultGainProvider.Builder._lambda$addFadeAt$1(this.startTimeUs, this.fadeProvider, this.durationUs, (Pair) obj);
    }
}
