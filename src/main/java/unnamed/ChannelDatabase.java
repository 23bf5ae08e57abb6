package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import java.util.Collections;

// =============================================================================
// DATABASE
// =============================================================================

/**
 * Local channel database of the active playlist: categories + channels
 * (WAL mode).
 *
 * [replaceAll] runs in one transaction, so readers never see a half imported list.
 */
public final class ChannelDatabase extends SQLiteOpenHelper {

    /** The three sort orders shown in the list header popup. */
    public static final List SORT_OPTIONS = Lists.listOf(new String[]{"Default", "A–Z", "Z–A"});

    // Cache of the per-category channel counts for the category sidebar; reset whenever the list
    // is replaced or cleared.
    public volatile Map categoryCounts;

    public ChannelDatabase(Context context) {
        // Bumping this version needs a matching branch in onUpgrade; write-ahead logging lets
        // reads run while replaceAll's write transaction is open.
        super(context, "channels.db", null, 2);
        this.setWriteAheadLoggingEnabled(true);
    }

    /** Leading 2–3 letter prefix before ':' or '|' (such as a country code), or null. */
    public static String extractPrefix(String name) {
        // Only upper-case letters match, so "UK: BBC One" gives "UK" but "uk: BBC One" gives null.
        Matcher matcher = Pattern.compile("^\\s*([A-Z]{2,3})\\s*[:|]").matcher(name);
        MatchResult match;
        if (!matcher.find(0)) {
            match = null;
        } else {
            match = new MatchResult(matcher, name);
        }
        if (match != null) {
            return (String) ((List) match.getGroupValues()).get(1);
        }
        return null;
    }

    /** Upper-case matching key: prefix, superscripts, quality tags and punctuation removed, whitespace collapsed. */
    public static String normalizeName(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        // The name is upper-cased first, so here a lower-case prefix like "uk:" is stripped too,
        // unlike in extractPrefix.
        String withoutPrefix = Pattern.compile("^\\s*[A-Z]{2,3}\\s*[:|]\\s*").matcher(upper).replaceAll("");
        String withoutSuperscripts = Pattern.compile("[\\u1D2C-\\u1D6A\\u02B0-\\u02FF\\u00B2\\u00B3\\u00B9\\u2070-\\u209F]+")
                .matcher(withoutPrefix).replaceAll(" ");
        // Word boundaries keep tags inside longer words, so "HDTV" stays while "BBC One HD" loses
        // "HD".
        String withoutTags = Pattern.compile("\\b(FHD|UHD|HD|SD|HEVC|H265|4K|8K|RAW|60FPS|50FPS|1080P|720P|3840P|LHD)\\b")
                .matcher(withoutSuperscripts).replaceAll(" ");
        // Anything outside A–Z, 0–9 and space becomes a space, including accented letters;
        // "Sky-Sport!" turns into "SKY SPORT".
        String lettersOnly = Pattern.compile("[^A-Z0-9 ]").matcher(withoutTags).replaceAll(" ");
        String collapsed = Pattern.compile("\\s+").matcher(lettersOnly).replaceAll(" ");
        // The result can be empty when the name held only a prefix, tags or punctuation; "uk: BBC
        // One HD" ends as "BBC ONE".
        return StringUtils.trim(collapsed).toString();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A fresh install gets the version 2 schema directly, so archive_days must stay in sync
        // with the upgrade path.
        db.execSQL("CREATE TABLE category (id TEXT PRIMARY KEY, name TEXT NOT NULL, sort INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE channel (stream_id INTEGER PRIMARY KEY, num INTEGER, name TEXT NOT NULL, category_id TEXT, icon TEXT, epg_id TEXT, is_separator INTEGER NOT NULL, sort INTEGER NOT NULL, archive_days INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE INDEX channel_by_category ON channel (category_id, sort)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 had no archive_days column — add it in place so existing data is kept.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE channel ADD COLUMN archive_days INTEGER NOT NULL DEFAULT 0");
        }
    }

    /** Replaces all channels and categories of the playlist. All-or-nothing via a write transaction. */
    public final void replaceAll(ArrayList categories, ArrayList channels) {
        var db = this.getWritableDatabase();

        db.beginTransaction();
        try {
            // The deletes share the transaction with the inserts, so a failure anywhere rolls back
            // to the previous list.
            db.delete("category", null, null);
            db.delete("channel", null, null);

            try (var catStmt = db.compileStatement("INSERT INTO category (id, name, sort) VALUES (?, ?, ?)")) {

                var cat = categories.iterator();
                while (cat.hasNext()) {
                    Category c = (Category) cat.next();
                    catStmt.clearBindings();
                    catStmt.bindString(1, c.id);
                    catStmt.bindString(2, c.name);
                    catStmt.bindLong(3, c.sort);
                    catStmt.executeInsert();
                }
            }

            // Channels use INSERT OR REPLACE, so a repeated stream_id keeps the last one;
            // categories use a plain INSERT, so a repeated id fails the whole import.
            try (var chStmt = db.compileStatement("INSERT OR REPLACE INTO channel (stream_id, num, name, category_id, icon, epg_id, is_separator, sort, archive_days) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {

                var ch = channels.iterator();

                while (ch.hasNext()) {
                    Channel c = (Channel) ch.next();

                    chStmt.clearBindings();
                    chStmt.bindLong(1, c.streamId);
                    chStmt.bindLong(2, (long) c.num);
                    chStmt.bindString(3, c.name);
                    // bindString rejects null, so categoryId, icon and epgId must be non-null;
                    // queryChannels reads nulls back as "".
                    chStmt.bindString(4, c.categoryId);
                    chStmt.bindString(5, c.icon);
                    chStmt.bindString(6, c.epgId);
                    chStmt.bindLong(7, c.isSeparator ? 1 : 0);
                    chStmt.bindLong(8, (long) c.sort);
                    chStmt.bindLong(9, (long) c.archiveDays);
                    chStmt.executeInsert();
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The cache is dropped even when the import failed, so the next getCategoryCounts
            // reads what is actually stored.
            this.categoryCounts = null;
        }
    }

    /** Categories that contain at least one playable channel, ordered by the provider sort. */
    public final List getCategories() {
        var db = this.getReadableDatabase();
        // Categories with no channels, or only separators, are left out.
        var c = db.rawQuery("SELECT id, name, sort FROM category c WHERE EXISTS (SELECT 1 FROM channel h WHERE h.category_id = c.id AND h.is_separator = 0) ORDER BY sort", null);

        try {
            var res = CollectionsKt.createListBuilder();

            while (c.moveToNext()) {
                res.add(new Category(Objects.requireNonNull(c.getString(0)), Objects.requireNonNull(c.getString(1)), c.getInt(2)));
            }
            var categories = CollectionsKt.build(res);
            return categories;
        } finally {
            c.close();
        }
    }

    /** Channels of one category in the given sort order (separators only in the default order — they're just headings). */
    public final List getChannelsByCategory(int sortIndex, String categoryId) {
        // sortIndex is the position in SORT_OPTIONS; any other value gives playable channels in
        // provider order.
        switch (sortIndex) {
            case 0: /* DEFAULT */ return queryChannels("WHERE category_id = ? ORDER BY sort", new String[]{categoryId});
            case 1: /* A-Z */ return queryChannels("WHERE category_id = ? AND is_separator = 0 ORDER BY " + "name COLLATE NOCASE ASC, sort", new String[]{categoryId});
            case 2: /* Z-A */ return queryChannels("WHERE category_id = ? AND is_separator = 0 ORDER BY " + "name COLLATE NOCASE DESC, sort", new String[]{categoryId});
            default: return queryChannels("WHERE category_id = ? AND is_separator = 0 ORDER BY " + "sort", new String[]{categoryId});
        }
    }

    /** Single channel by stream_id, or null when unknown. */
    public final Channel findChannelById(long streamId) {
        return ((Channel) ListUtils.firstOrNull(this.queryChannels("WHERE stream_id = ?", new String[]{String.valueOf(streamId)})));
    }

    /** Channels for the given stream ids, in the order of the ids; unknown ids are dropped. */
    public final List findChannelsByIds(ArrayList streamIds) {
        if (streamIds.isEmpty()) {
            return EmptyList.INSTANCE;
        }

        // The ids are inlined as numbers rather than bound; the order of the SQL result is not
        // relied on.
        var result = this.queryChannels("WHERE stream_id IN (" + ListUtils.joinToString(streamIds, ",", null, null, 62) + ")", null);

        int capacity = CollectionUtils.mapCapacity(CollectionUtils.sizeOrDefault(result));
        var byId = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        var entries = ((Iterable) result).iterator();
        while (entries.hasNext()) {
            Object element = entries.next();
            byId.put(((Channel) element).streamId, element);
        }

        var found = new ArrayList();

        var ids = streamIds.iterator();
        while (ids.hasNext()) {
            // Walking the requested ids restores their order; an id asked for twice appears twice.
            var ch = byId.get(((Number) ids.next()).longValue());
            if (ch != null) {
                found.add(ch);
            }
        }
        return found;
    }

    /** Number of playable (non-separator) channels of the playlist. */
    public final int countChannels() {
        var db = this.getReadableDatabase();
        var c = db.rawQuery("SELECT COUNT(*) FROM channel WHERE is_separator = 0", null);
        try {
            // An empty cursor counts as zero.
            int i = c.moveToFirst() ? c.getInt(0) : 0;
            return i;
        } finally {
            c.close();
        }
    }

    /** Channels matching the given WHERE / ORDER BY clause. */
    public final List queryChannels(String where, String[] args) {
        var db = this.getReadableDatabase();
        // where is appended verbatim and must start with WHERE or ORDER BY; args bind its "?"
        // placeholders in order.
        var c = db.rawQuery("SELECT stream_id, num, name, category_id, icon, epg_id, is_separator, sort, archive_days FROM channel " + where, args);

        try {
            var res = CollectionsKt.createListBuilder();

            while (c.moveToNext()) {
                long longStreamId = c.getLong(0);

                var num = c.getInt(1);

                var name = Objects.requireNonNull(c.getString(2));

                var categoryId = c.getString(3);

                var string = c.getString(4);
                var icon = string == null ? "" : string;

                var string2 = c.getString(5);
                var epgId = string2 == null ? "" : string2;

                // Only a stored 1 counts as a separator; a null category_id becomes "".
                res.add(new Channel(longStreamId, num, name, categoryId == null ? "" : categoryId, icon, epgId, c.getInt(6) == 1, c.getInt(7), c.getInt(8)));
            }
            var channels = CollectionsKt.build(res);
            return channels;
        } finally {
            c.close();
        }
    }

    /** Wipes channels and categories. */
    public final void clearAll() {
        var db = this.getWritableDatabase();
        // Unlike replaceAll, these two deletes run without a surrounding transaction.
        db.delete("category", null, null);
        db.delete("channel", null, null);
        this.categoryCounts = null;
    }

    /** Per-category channel count for the category sidebar (recomputed after list replacement — see [categoryCounts]). */
    public final Map getCategoryCounts() {
        var cached = this.categoryCounts;
        // The field is read once into a local so a concurrent reset cannot turn the result null;
        // two threads may both rebuild it.
        if (cached != null) return cached;

        var db = this.getReadableDatabase();
        var c = db.rawQuery("SELECT category_id, COUNT(*) FROM channel WHERE is_separator = 0 GROUP BY category_id", null);
        Map counts;
        try {
            var map = new LinkedHashMap<String, Integer>();
            while (c.moveToNext()) {
                // Channels with a null category_id are counted under "".
                map.put(c.getString(0) == null ? "" : c.getString(0), c.getInt(1));
            }

            // The map is frozen before caching because the same instance is handed to every
            // caller; an empty result uses the shared empty map.
            counts = map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
        } finally {
            c.close();
        }

        this.categoryCounts = counts;
        return counts;
    }
}
