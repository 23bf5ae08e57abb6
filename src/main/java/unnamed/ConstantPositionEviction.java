/*
 * Wraps one long so it can serve both as a SimpleBasePlayer position supplier and as a bandwidth
 * sample eviction function. Each method passes position, together with any argument it receives,
 * to a static helper on the matching media3 class and returns that helper's result.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class ConstantPositionEviction implements SimpleBasePlayer.PositionSupplier, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long position;

    public ConstantPositionEviction(long position) {
        this.position = position;
    }

    @Override
    public long get() {
        return SimpleBasePlayer.PositionSupplier._lambda$getConstant$0(this.position);
    }

    @Override
    public boolean shouldEvictSample(Deque deque) {
        return SlidingWeightedAverageBandwidthStatistic._lambda$getMaxCountEvictionFunction$0(this.position, deque);
    }
}
