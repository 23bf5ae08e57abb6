/*
 * A Runnable that hands a captured DecoderCounters to an audio renderer event dispatcher. kind
 * picks which of two dispatcher methods receives it.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class AudioDecoderTask implements Runnable {

	public final int kind;
	public final AudioRendererEventListener.EventDispatcher dispatcher;
	public final DecoderCounters counters;

	public AudioDecoderTask(AudioRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int kind) {
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.counters = counters;
	}

	@Override
	public void run() {
		int kind = this.kind;

		DecoderCounters decoderCounters;
		AudioRendererEventListener.EventDispatcher eventDispatcher;

		// Any nonzero kind calls i and zero calls j. Both receive the same counters object.
		if (kind != 0) {
			eventDispatcher = this.dispatcher;
			decoderCounters = this.counters;
			eventDispatcher.i(decoderCounters);
		} else {
			eventDispatcher = this.dispatcher;
			decoderCounters = this.counters;
			eventDispatcher.j(decoderCounters);
		}

	}
}
