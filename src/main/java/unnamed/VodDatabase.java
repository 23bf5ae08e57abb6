/*
 * Keeps a SQLite library of movies and shows grouped into categories, plus playback progress and
 * favourites scoped to a profile. replaceCategory refills a library table in one transaction.
 * moviesQuery and seriesQuery build WHERE and ORDER BY fragments and hand them to queryMovies and
 * queryShows, and the byIds methods reorder fetched rows to match the requested ids. Progress and
 * favourite keys carry the mutable profile field as a "profile|" prefix, read at each call, so
 * switching profiles changes which rows every key lookup sees.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class VodDatabase extends SQLiteOpenHelper {

	/**
	 * A label's list index is the sort code that moviesQuery and seriesQuery accept, so index 3
	 * "Newest" selects case 3.
	 */
	public static final List<String> SORT_LABELS =
		Arrays.asList("Default", "A–Z", "Z–A", "Newest", "Top rated");

	/**
	 * Empty means no profile, and keys are then stored without any prefix.
	 */
	public String profile;

	public VodDatabase(Context context) {
		super(context, "vod.db", null, 1);
		// Write-ahead logging lets reads go on while the replaceCategory transaction is writing.
		setWriteAheadLoggingEnabled(true);
		profile = "";
	}

	// Prefix that scopes progress and favourite keys to the active profile;
	// empty when no profile is set.
	public final String keyPrefix() {
		return profile.length() == 0 ? "" : profile + "|";
	}

	/**
	 * With profile "kids", "vod:42" becomes "kids|vod:42". With no profile the key is unchanged.
	 */
	public final String prefixedKey(String plain) {
		return profile.length() == 0 ? plain : profile + "|" + plain;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// There is no primary key here; rows of one kind are only ever replaced together in
		// replaceCategory.
		db.execSQL("CREATE TABLE category (kind TEXT NOT NULL, id TEXT NOT NULL, name TEXT NOT NULL, sort INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE movie (stream_id INTEGER PRIMARY KEY, name TEXT NOT NULL, category_id TEXT NOT NULL, poster TEXT, rating TEXT, added INTEGER, adult INTEGER, ext TEXT, sort INTEGER)");
		db.execSQL("CREATE INDEX movie_by_cat ON movie (category_id, sort)");
		db.execSQL("CREATE INDEX movie_by_added ON movie (added)");

		db.execSQL("CREATE TABLE show (series_id INTEGER PRIMARY KEY, name TEXT NOT NULL, category_id TEXT NOT NULL, cover TEXT, plot TEXT, genre TEXT, year TEXT, rating TEXT, modified INTEGER, sort INTEGER)");
		db.execSQL("CREATE INDEX show_by_cat ON show (category_id, sort)");

		// key holds the profile-prefixed form built by prefixedKey.
		db.execSQL("CREATE TABLE progress (key TEXT PRIMARY KEY, position INTEGER, duration INTEGER, updated INTEGER, title TEXT, poster TEXT, series_id INTEGER)");
		db.execSQL("CREATE TABLE favourite (key TEXT PRIMARY KEY, added INTEGER)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Nothing to migrate.
	}

	// Wipes a library table and its categories, stores the new categories,
	// then lets the callback insert the library rows, all in one transaction.
	public final int replaceCategory(String table, String kind, ArrayList categories,
	                                 Callback insertRows) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		int count;
		try {
			// Every row of the table is deleted, not just rows of this kind.
			db.delete(table, null, null);
			db.delete("category", "kind = ?", new String[]{kind});
			for (Object item : categories) {
				Category category = (Category) item;
				ContentValues values = new ContentValues();
				values.put("kind", kind);
				values.put("id", category.id);
				values.put("name", category.name);
				values.put("sort", Integer.valueOf(category.sort));
				db.insert("category", null, values);
			}
			// The callback must insert through the given db so that its rows join this
			// transaction; its Number result is what this method returns.
			count = ((Number) insertRows.invoke(db)).intValue();
			db.setTransactionSuccessful();
		} finally {
			// If anything above throws, setTransactionSuccessful is skipped and endTransaction
			// rolls back, so the old rows and categories survive.
			db.endTransaction();
		}
		return count;
	}

	public final List loadCategories(String kind) {
		// Only categories that still have at least one title.
		String table = kind.equals("vod") ? "movie" : "show";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT id, name, sort FROM category c WHERE kind = ? AND EXISTS (SELECT 1 FROM " + table + " t WHERE t.category_id = c.id) ORDER BY sort", new String[]{kind});
		try (cursor) {
			List categories = CollectionsKt.createListBuilder();
			while (cursor.moveToNext()) {
				categories.add(new Category(
					Objects.requireNonNull(cursor.getString(0)),
					Objects.requireNonNull(cursor.getString(1)),
					cursor.getInt(2)));
			}
			return CollectionsKt.build(categories);
		}
	}

	public static List moviesQuery(VodDatabase database, String categoryId, int sort) {
		// Codes outside 1 to 4 fall back to the stored sort column.
		String order = switch (sort) {
			case 1 -> "name COLLATE NOCASE";
			case 2 -> "name COLLATE NOCASE DESC";
			case 3 -> "added DESC";
			// SQLite casts an empty or non-numeric rating to 0.0, so such rows sort after any
			// positive rating.
			case 4 -> "CAST(rating AS REAL) DESC"; // rating is TEXT here
			default -> "sort";
		};
		String where = categoryId != null ? "WHERE category_id = ? " : "";
		// A null categoryId drops the filter and binds no arguments; at most 3000 rows come back.
		return database.queryMovies(where + "ORDER BY " + order + " LIMIT 3000", categoryId != null ? new String[]{categoryId} : null);
	}

	public final List<Movie> moviesByIds(List ids) {
		if (ids.isEmpty()) return Collections.emptyList();
		// The ids are written into the SQL text, and the rows return in SQLite's order, which is
		// why they are reordered below.
		List rows = queryMovies("WHERE stream_id IN (" + ListUtils.joinToString(ids, ",", null, null, 62) + ")", null);
		int capacity = CollectionUtils.mapCapacity(CollectionUtils.sizeOrDefault(rows));
		Map<Long, Movie> byId = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
		for (Object row : rows) byId.put(((Movie) row).streamId, (Movie) row);
		List<Movie> ordered = new ArrayList<>();
		// Walking ids restores the caller's order. For ids [7, 3, 9] with no row for 9, the result
		// is [movie 7, movie 3], and an id repeated in the input repeats its row.
		for (Object id : ids) {
			Movie row = byId.get(((Number) id).longValue());
			if (row != null) ordered.add(row);
		}
		return ordered;
	}

	public final List queryMovies(String where, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		// where is appended right after "movie ", so callers pass a WHERE or ORDER BY fragment, or
		// an empty string for every row.
		String sql = "SELECT stream_id, name, category_id, poster, rating, added, adult, ext, sort FROM movie ".concat(where);
		Cursor cursor = db.rawQuery(sql, args);
		try (cursor) {
			List result = CollectionsKt.createListBuilder();
			while (cursor.moveToNext()) {
				String poster = cursor.getString(3);
				String rating = cursor.getString(4);
				String ext = cursor.getString(7);
				// Nullable columns become "" so a Movie never holds null, while name and
				// category_id are NOT NULL and are checked instead.
				result.add(new Movie(
					cursor.getLong(0),
					Objects.requireNonNull(cursor.getString(1)),
					Objects.requireNonNull(cursor.getString(2)),
					poster == null ? "" : poster,
					rating == null ? "" : rating,
					cursor.getLong(5),
					cursor.getInt(6) == 1,
					ext == null ? "" : ext,
					cursor.getInt(8)));
			}
			return CollectionsKt.build(result);
		}
	}

	public static List seriesQuery(VodDatabase database, String categoryId, int sort) {
		String order = switch (sort) {
			case 1 -> "name COLLATE NOCASE";
			case 2 -> "name COLLATE NOCASE DESC";
			// For shows, "Newest" orders by modified rather than added.
			case 3 -> "modified DESC";
			case 4 -> "CAST(rating AS REAL) DESC"; // rating is TEXT here
			default -> "sort";
		};
		String where = categoryId != null ? "WHERE category_id = ? " : "";
		return database.queryShows(where + "ORDER BY " + order + " LIMIT 3000", categoryId != null ? new String[]{categoryId} : null);
	}

	public final List<Show> showsByIds(List ids) {
		if (ids.isEmpty()) return Collections.emptyList();
		// The same reorder-by-ids scheme as moviesByIds, keyed on series_id.
		List rows = queryShows("WHERE series_id IN (" + ListUtils.joinToString(ids, ",", null, null, 62) + ")", null);
		int capacity = CollectionUtils.mapCapacity(CollectionUtils.sizeOrDefault(rows));
		Map<Long, Show> byId = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
		for (Object row : rows) byId.put(((Show) row).seriesId, (Show) row);
		List<Show> ordered = new ArrayList<>();
		for (Object id : ids) {
			Show row = byId.get(((Number) id).longValue());
			if (row != null) ordered.add(row);
		}
		return ordered;
	}

	public final List queryShows(String where, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "SELECT series_id, name, category_id, cover, plot, genre, year, rating, modified, sort FROM show ".concat(where);
		Cursor cursor = db.rawQuery(sql, args);
		try (cursor) {
			List result = CollectionsKt.createListBuilder();
			while (cursor.moveToNext()) {
				String cover = cursor.getString(3);
				String plot = cursor.getString(4);
				String genre = cursor.getString(5);
				String year = cursor.getString(6);
				String rating = cursor.getString(7);
				result.add(new Show(
					cursor.getLong(0),
					Objects.requireNonNull(cursor.getString(1)),
					Objects.requireNonNull(cursor.getString(2)),
					cover == null ? "" : cover,
					plot == null ? "" : plot,
					genre == null ? "" : genre,
					year == null ? "" : year,
					rating == null ? "" : rating,
					cursor.getLong(8),
					cursor.getInt(9)));
			}
			return CollectionsKt.build(result);
		}
	}

	public final Progress progressFor(String key) {
		SQLiteDatabase db = getReadableDatabase();
		// key is the primary key, so at most one row matches and a missing row yields null.
		Cursor cursor = db.rawQuery("SELECT key, position, duration, updated, title, poster, series_id FROM progress WHERE key = ?", new String[]{prefixedKey(key)});
		try (cursor) {
			return cursor.moveToFirst() ? readProgress(cursor) : null;
		}
	}

	/**
	 * The cursor must already be on a row whose columns follow the progress SELECT order; the
	 * stored key is returned with its profile prefix removed.
	 */
	public static Progress readProgress(Cursor cursor) {
		String title = cursor.getString(4);
		String poster = cursor.getString(5);
		return new Progress(
			StringUtils.substringAfter(Objects.requireNonNull(cursor.getString(0)), '|'),
			cursor.getLong(1),
			cursor.getLong(2),
			cursor.getLong(3),
			title == null ? "" : title,
			poster == null ? "" : poster,
			cursor.getLong(6));
	}

	public final List continueWatching(int limit) {
		// Items watched past the first minute and not within the last five minutes.
		SQLiteDatabase db = getReadableDatabase();
		// Positions are in milliseconds. With duration 3,600,000, a position of 3,400,000 is not
		// below 3,300,000 and is excluded, while a duration of 0 keeps any row past 60,000.
		String sql = "SELECT key, position, duration, updated, title, poster, series_id FROM progress WHERE key LIKE ? " + (profile.length() == 0 ? "AND key NOT LIKE '%|%' " : "") + "AND position > 60000 AND (duration = 0 OR position < duration - 300000) ORDER BY updated DESC LIMIT " + limit;
		// With no profile the pattern is "%", and keys stored under other profiles are excluded.
		Cursor cursor = db.rawQuery(sql, new String[]{keyPrefix() + "%"});
		try (cursor) {
			List result = CollectionsKt.createListBuilder();
			while (cursor.moveToNext()) result.add(readProgress(cursor));
			return CollectionsKt.build(result);
		}
	}

	public final int countRows(String table) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM ".concat(table), null);
		try (cursor) {
			// COUNT(*) always yields one row; the fallback 0 covers a cursor with none.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
	}

	public final List favouriteIds(String kind) {
		SQLiteDatabase db = getReadableDatabase();
		// With profile "kids" and kind "vod" the pattern is "kids|vod%"; with no profile it is
		// "vod%".
		Cursor cursor = db.rawQuery("SELECT key FROM favourite WHERE key LIKE ? ORDER BY added DESC", new String[]{keyPrefix() + kind + "%"});
		try (cursor) {
			List result = CollectionsKt.createListBuilder();
			while (cursor.moveToNext()) {
				// "kids|vod:42" loses "kids|" and then "vod:", leaving "42", which parses to 42;
				// keys that do not parse are skipped.
				String key = StringUtils.substringAfter(StringUtils.substringAfter(Objects.requireNonNull(cursor.getString(0)), '|'), ':');
				Number id = NumberParser.toLongOrNull(key);
				if (id != null) result.add(Long.valueOf(id.longValue()));
			}
			return CollectionsKt.build(result);
		}
	}

	public final boolean isFavourite(String key) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT 1 FROM favourite WHERE key = ?", new String[]{prefixedKey(key)});
		try (cursor) {
			return cursor.moveToFirst();
		}
	}

	public final void clearAll() {
		SQLiteDatabase db = getWritableDatabase();
		// Only the library tables are cleared, so progress and favourites stay.
		for (String table : Arrays.asList("category", "movie", "show")) {
			db.delete(table, null, null);
		}
	}

}
