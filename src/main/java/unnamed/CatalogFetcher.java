/*
 * Streams one catalogue list from the API and hands each parsed item to a callback supplied by the
 * caller, one at a time, without building a list. The id given to the constructor chooses the
 * list: 0 reads get_vod_streams into Movie objects, and any other value reads get_series into Show
 * objects. Before each item is delivered, the type field is compared with the activity's
 * vodLoadId, and the read stops with StaleLoadException once the two differ. Every throwable
 * leaves invoke unchanged through sneakyThrow, including checked ones from the reader.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import com.prisalia.iptv.MainActivity;

public final class CatalogFetcher implements Callback {
    public final MainActivity activity;
    /**
     * Selects the list to fetch: 0 means movies, and every other value means series.
     */
    public final int id;
    public final ApiClient path;
    /**
     * Serves as the load id of this request and is compared with activity.vodLoadId before every
     * delivery.
     */
    public final int type;

    public CatalogFetcher(final int type, final int id, final ApiClient path, final MainActivity activity) {
        this.id = id;
        this.path = path;
        this.type = type;
        this.activity = activity;
    }

    /**
     * The argument must be a Callback, which is invoked once per accepted item in array order.
     * UNIT is returned after the whole array is consumed.
     */
    @Override
    public final Object invoke(final Object o) {
        try {
            switch (this.id) {
                case 0: {
                    Callback callback = (Callback) o;
                    // The URL for the get_vod_streams action comes from path, and the reader is
                    // opened on it.
                    JsonReader reader = ApiClient.openJsonReader(this.path.buildApiUrl("get_vod_streams"));
                    try {
                        // A top-level value that is not an array is skipped whole. Nothing is
                        // delivered, and the result is still UNIT.
                        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                            reader.skipValue();
                        } else {
                            reader.beginArray();
                            // Counts delivered movies only, so sort holds each movie's position
                            // among those actually handed to the callback.
                            int sort = 0;
                            while (reader.hasNext()) {
                                reader.beginObject();
                                // These defaults apply when an object lacks a key. A streamId of
                                // -1 marks a missing or unreadable id.
                                String name = "";
                                String categoryId = "";
                                String icon = "";
                                String rating = "";
                                String extension = "";
                                long added = 0L;
                                long streamId = -1L;
                                boolean adult = false;
                                while (reader.hasNext()) {
                                    String key = reader.nextName();
                                    // Any null name has its value skipped so the reader stays
                                    // positioned on the next key.
                                    if (key == null) {
                                        reader.skipValue();
                                        continue;
                                    }
                                    switch (key) {
                                        case "container_extension":
                                            extension = ApiClient.readString(reader);
                                            break;
                                        case "rating":
                                            rating = ApiClient.readString(reader);
                                            break;
                                        case "stream_id":
                                            streamId = ApiClient.readLong(reader);
                                            break;
                                        case "name":
                                            name = ApiClient.readString(reader);
                                            break;
                                        case "added":
                                            added = ApiClient.readLong(reader);
                                            break;
                                        case "is_adult": {
                                            String value = ApiClient.readString(reader);
                                            // Only "1" or "true" mark adult content, so "0",
                                            // "false", "yes" or a missing key all leave adult
                                            // false.
                                            adult = Intrinsics.areEqual(value, "1") || Intrinsics.areEqual(value, "true");
                                            break;
                                        }
                                        case "category_id":
                                            categoryId = ApiClient.readString(reader);
                                            break;
                                        case "stream_icon":
                                            icon = ApiClient.readString(reader);
                                            break;
                                        // Unknown keys have their whole value skipped, nested
                                        // objects and arrays included, so the parser stays in
                                        // step.
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                // endObject must follow the inner loop before the next array
                                // element can be opened.
                                reader.endObject();
                                // Objects whose stream_id is missing or negative are dropped
                                // without using a sort number. For example, with objects A (id 5),
                                // B (no id) and C (id 9), A gets sort 0 and C gets sort 1.
                                if (streamId >= 0L) {
                                    // Surrounding whitespace is trimmed from the name before the
                                    // Movie is built, while every other string is stored as read.
                                    Movie movie = new Movie(streamId, StringUtils.trim(name).toString(), categoryId, icon,
                                            rating, added, adult, extension, sort);
                                    // Abort when the activity's catalogue load id no longer matches this request.
                                    if (this.type != this.activity.vodLoadId) {
                                        throw new StaleLoadException();
                                    }
                                    // Each movie is handed over as soon as its object is parsed,
                                    // so the callback sees items while the download is still being
                                    // read.
                                    callback.invoke(movie);
                                    sort++;
                                }
                            }
                            reader.endArray();
                        }
                    } catch (Throwable e) {
                        Intrinsics.closeFinally(reader, e);
                        throw e;
                    }
                    reader.close();
                    return VoidResult.UNIT;
                }
                // Any id other than 0 takes the series path, which is shaped the same way but
                // reads the get_series action.
                default: {
                    Callback callback = (Callback) o;
                    JsonReader reader = ApiClient.openJsonReader(this.path.buildApiUrl("get_series"));
                    try {
                        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                            reader.skipValue();
                        } else {
                            reader.beginArray();
                            int sort = 0;
                            while (reader.hasNext()) {
                                reader.beginObject();
                                String name = "";
                                String categoryId = "";
                                String cover = "";
                                String plot = "";
                                String genre = "";
                                String year = "";
                                String rating = "";
                                long lastModified = 0L;
                                // A seriesId of -1 marks a missing id, and such objects are not
                                // delivered.
                                long seriesId = -1L;
                                while (reader.hasNext()) {
                                    String key = reader.nextName();
                                    if (key == null) {
                                        reader.skipValue();
                                        continue;
                                    }
                                    switch (key) {
                                        case "release_date":
                                        // Both spellings are accepted, and whichever appears later
                                        // in the object wins when it is not blank.
                                        case "releaseDate": {
                                            // Only the first four characters (the year) are kept.
                                            String releaseYear = StringUtils.take(4, ApiClient.readString(reader));
                                            // For example, "2019-05-01" becomes "2019", while an
                                            // empty or blank date leaves year at its earlier
                                            // value, which starts as "".
                                            if (!StringUtils.isBlank(releaseYear)) {
                                                year = releaseYear;
                                            }
                                            break;
                                        }
                                        case "rating":
                                            rating = ApiClient.readString(reader);
                                            break;
                                        case "series_id":
                                            seriesId = ApiClient.readLong(reader);
                                            break;
                                        case "last_modified":
                                            lastModified = ApiClient.readLong(reader);
                                            break;
                                        case "name":
                                            name = ApiClient.readString(reader);
                                            break;
                                        case "plot":
                                            plot = ApiClient.readString(reader);
                                            break;
                                        case "cover":
                                            cover = ApiClient.readString(reader);
                                            break;
                                        case "genre":
                                            genre = ApiClient.readString(reader);
                                            break;
                                        case "category_id":
                                            categoryId = ApiClient.readString(reader);
                                            break;
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                }
                                reader.endObject();
                                // Only objects with a non-negative series_id become Show values,
                                // and sort advances only for those.
                                if (seriesId >= 0L) {
                                    Show show = new Show(seriesId, StringUtils.trim(name).toString(), categoryId, cover, plot,
                                            genre, year, rating, lastModified, sort);
                                    // Abort when the activity's catalogue load id no longer matches this request.
                                    if (this.type != this.activity.vodLoadId) {
                                        throw new StaleLoadException();
                                    }
                                    callback.invoke(show);
                                    sort++;
                                }
                            }
                            reader.endArray();
                        }
                    } catch (Throwable e) {
                        Intrinsics.closeFinally(reader, e);
                        throw e;
                    }
                    reader.close();
                    return VoidResult.UNIT;
                }
            }
        } catch (Throwable e) {
            // Any throwable is passed out unchanged, so callers receive the original exception
            // type rather than a wrapper.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The declared
        // RuntimeException return type lets callers write throw sneakyThrow(e) and satisfy the
        // compiler.
        throw (T) thrown;
    }
}
