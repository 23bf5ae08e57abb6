/*
 * Runnable that calls one of two methods on a stored AudioBecomingNoisyManager, so the call can be
 * handed to another thread or handler.
 */
package unnamed;

import androidx.media3.common.audio.AudioBecomingNoisyManager;

public final class AudioBecomingNoisyRunnable implements Runnable {
    public final int switching_field;
    public final AudioBecomingNoisyManager manager;

    public AudioBecomingNoisyRunnable(AudioBecomingNoisyManager audioBecomingNoisyManager, int i) {
        this.switching_field = i;
        this.manager = audioBecomingNoisyManager;
    }

    @Override
    public final void run() {
        int i = this.switching_field;
        AudioBecomingNoisyManager audioBecomingNoisyManager = this.manager;
        // 0 calls a(); every other value, negatives included, calls b().
        switch (i) {
            case 0:
                audioBecomingNoisyManager.a();
                return;
            default:
                audioBecomingNoisyManager.b();
                return;
        }
    }
}
