/*
 * Defers one of three UI actions as a no-argument thunk: kind 0 turns on a chosen text track, kind
 * 1 switches the audio track, and any other kind opens the VOD action panel for an entry. Both
 * track cases may update the stored language choice, apply the selection to the player, log it,
 * hide the track menu and toast the track label. Every kind returns VoidResult.UNIT.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.exoplayer.ExoPlayer;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.Set;

public final class PlayerAction implements Thunk {
    /**
     * For kinds 0 and 1, target is the MainActivity and payload the track. Otherwise target is a
     * VodItem and payload the VodBrowser, so a mismatched pairing fails with ClassCastException in
     * invoke.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Track position for the label in kinds 0 and 1; otherwise the child index into
     * languageButtons.
     */
    public final int index;

    /**
     * kind comes last in the parameter list even though it is the first field.
     */
    public PlayerAction(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        String undetermined = "und";
        int kind = this.kind;
        int index = this.index;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                TextTrackInfo track = (TextTrackInfo) payload;
                // When the activity prefers languages, a track with no language falls back to the
                // saved app language, and to "en" if that is blank. Without the preference,
                // captions are simply switched on.
                if (activity.prefersLanguage()) {
                    String language = track.language;
                    if (language == null) {
                        StateStore stateStore = activity.state;
                        if (stateStore != null) {
                            language = AppLanguage.getSavedLanguage(activity);
                            if (StringUtils.isBlank(language)) {
                                language = "en";
                            }
                        } else {
                            Intrinsics.throwUninitialized("state");
                            throw null;
                        }
                    }
                    activity.setCaptionLanguage(language);
                } else {
                    activity.setCaptions(true);
                }
                ExoPlayer exoPlayer = activity.player;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitialized("player");
                    throw null;
                }
                TrackSelectionHelper.selectTextTrack(exoPlayer, track);
                // "und" stands in for a missing language in the log line only.
                Log.i("IPTV", "CC on: " + (track.language != null ? track.language : undetermined) + " cc=" + track.ccChannel);
                activity.hideTrackMenu();
                activity.showToast(activity.formatString(new Object[]{activity.textTrackLabel(track, index)}, R.string.cc_status_on));
                return VoidResult.UNIT;
            }
            case 1: {
                MainActivity activity = (MainActivity) target;
                TrackInfo track = (TrackInfo) payload;
                String language = track.language;
                if (activity.prefersLanguage() && language != null) {
                    // A null language leaves the saved audio language unchanged. Otherwise the
                    // value passed through substringBefore with '-' is saved.
                    activity.setAudioLanguage(StringUtils.substringBefore(language, '-'));
                }
                Player player = activity.player;
                if (player == null) {
                    Intrinsics.throwUninitialized("player");
                    throw null;
                }
                // buildUpon keeps all other selection parameters. The override pins this one track
                // index within its group for the group's track type.
                androidx.media3.common.TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(track.group, track.trackIndex));
                player.setTrackSelectionParameters(builder.build());
                Log.i("IPTV", "AUDIO on: ".concat(language != null ? language : undetermined));
                activity.hideTrackMenu();
                activity.showToast(activity.formatString(new Object[]{activity.audioTrackLabel(track, index)}, R.string.au_status));
                return VoidResult.UNIT;
            }
            default: {
                VodItem entry = (VodItem) target;
                VodBrowser browser = (VodBrowser) payload;
                // An entry with a movie gets movie actions; any other entry is shown as a series.
                if (entry.movie != null) {
                    browser.showMovieActions(entry);
                } else {
                    browser.showSeriesActions(entry);
                }
                // After the panel is shown, focus moves to the index-th child of languageButtons.
                // getChildAt returns null for an out-of-range index, and focus is then left as is.
                View poster = browser.languageButtons.getChildAt(index);
                if (poster != null) {
                    poster.requestFocus();
                }
                return VoidResult.UNIT;
            }
        }
    }
}
