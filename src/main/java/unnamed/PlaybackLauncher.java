/*
 * Acts as a small adapter whose methods each cast target to a different type. transform forwards a
 * value to a Guava Function. appendEntries writes map entries as key=value text. playEpisode and
 * playMovie read credentials from the activity, build a stream URL and a VodItem, and pass both to
 * activity.startPlayback. Both play methods return without doing anything when the activity has no
 * credentials.
 */
package unnamed;

import android.net.Uri;

import com.prisalia.iptv.MainActivity;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.collections.EmptyList;

/**
 * The type of target depends on the method: a Guava Function, KeyValueJoiner or MainActivity. A
 * mismatch fails the cast.
 */
public final class PlaybackLauncher implements EntryTransformer {
    public final int kind;
    public final Object target;

    public PlaybackLauncher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object transform(Object obj, Object obj2) {
        // The first argument, the key, is ignored; only the value is passed to the function.
        return ((com.google.common.base.Function) this.target).apply(obj2);
    }

    public void appendEntries(StringBuilder builder, Iterator iterator) throws IOException {
        KeyValueJoiner mapJoiner = (KeyValueJoiner) this.target;
        // An empty iterator appends nothing. The first entry is written before the loop so the
        // separator only goes between entries: with separator "&", entries a→1 and b→2 give
        // "a=1&b=2".
        if (iterator.hasNext()) {
            Map.Entry next = (Map.Entry) iterator.next();
            builder.append(KeyValueJoiner.toText(next.getKey()));
            builder.append((CharSequence) "=");
            builder.append(KeyValueJoiner.toText(next.getValue()));
            while (iterator.hasNext()) {
                builder.append((CharSequence) mapJoiner.separator);
                Map.Entry next2 = (Map.Entry) iterator.next();
                builder.append(KeyValueJoiner.toText(next2.getKey()));
                builder.append((CharSequence) "=");
                builder.append(KeyValueJoiner.toText(next2.getValue()));
            }
        }
    }

    public void playEpisode(Show show, List episodes, int index, long startMs) {
        MainActivity activity = (MainActivity) this.target;
        Credentials credentials = activity.credentials;
        // Without credentials no URL can be built, so the request is dropped silently.
        if (credentials == null) {
            return;
        }
        Episode episode = (Episode) ListUtils.getOrNull(index, episodes);
        // A null result from getOrNull, for example an index outside the episode list, means
        // nothing plays.
        if (episode == null) {
            return;
        }
        String episodeTitle = episode.title;
        long episodeId = episode.id;
        new ApiClient(credentials);
        String ext = episode.ext;
        // Gives serverUrl/series/user/pass/id.ext with the username and password percent-encoded
        // by Uri.encode. A blank extension falls back to mp4, so id 42 with ext "" ends in
        // "/42.mp4".
        String url = credentials.serverUrl() + "/series/" + Uri.encode(credentials.username) + "/" + Uri.encode(credentials.password) + "/" + episodeId + "."
                + String.valueOf(StringUtils.isBlank(ext) ? "mp4" : ext);
        // Builds a display title such as "Name · S1 E3", followed by the episode title when it is
        // not blank.
        String str = show.name + "   \u00b7   S" + episode.season + " E" + episode.number;
        if (!StringUtils.isBlank(episodeTitle)) {
            str = str + "  " + episodeTitle;
        }
        String string = str;
        // The "e:" key prefix keeps episode ids apart from movie ids, which use "m:". The show,
        // episode list and index are passed along with the item.
        VodItem item = new VodItem("e:" + episodeId, string, show.cover, show.seriesId, show, episodes, index);
        activity.startPlayback(url, item, startMs);
    }

    public void playMovie(Movie movie, NavStack details, long startMs) {
        MainActivity activity = (MainActivity) this.target;
        long streamId = movie.streamId;
        Credentials credentials = activity.credentials;
        if (credentials == null) {
            return;
        }
        new ApiClient(credentials);
        String ext = details.containerExt;
        // The container extension from details wins; otherwise movie.extension is used, and if
        // both are blank the URL uses mp4.
        if (StringUtils.isBlank(ext)) {
            ext = movie.extension;
        }
        String url = credentials.serverUrl() + "/movie/" + Uri.encode(credentials.username) + "/" + Uri.encode(credentials.password) + "/" + streamId + "."
                + String.valueOf(StringUtils.isBlank(ext) ? "mp4" : ext);
        // A movie has no series, so it gets series id 0, no show, an empty episode list and index
        // -1.
        VodItem item = new VodItem("m:" + streamId, movie.name, movie.poster, 0L, null, EmptyList.INSTANCE, -1);
        activity.startPlayback(url, item, startMs);
    }
}
