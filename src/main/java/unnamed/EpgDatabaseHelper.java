package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's programme table (epg.db). Times are stored as the XMLTV gives them; timeOffset
 * (the "EPG shift" setting, ms) is added when they are read, so a new shift needs no rewrite.
 */
public final class EpgDatabaseHelper extends SQLiteOpenHelper {
    public volatile long timeOffset;

    public EpgDatabaseHelper(Context context) {
        super(context, "epg.db", null, 1);
        // Write-ahead logging lets the guide read while an import replaces the table.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // epg_id is the lower-cased guide id; SearchTask reads these column names directly.
        db.execSQL("CREATE TABLE programme (epg_id TEXT NOT NULL, start INTEGER NOT NULL, stop INTEGER NOT NULL, title TEXT NOT NULL, descr TEXT NOT NULL)");
        db.execSQL("CREATE INDEX programme_by_channel ON programme (epg_id, start)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing to migrate.
    }

    /**
     * Replaces every programme with what the fetcher streams into the ChannelGuide, in one
     * transaction: if the download fails the old guide stays. Returns the rows written.
     */
    public final int replaceProgrammes(EpgFetcher fetcher) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try (SQLiteStatement insert = db.compileStatement(
                "INSERT INTO programme (epg_id, start, stop, title, descr) VALUES (?, ?, ?, ?, ?)")) {
            db.delete("programme", null, null);
            ChannelGuide guide = new ChannelGuide(insert);
            fetcher.invoke(guide);
            db.setTransactionSuccessful();
            return guide.count;
        } finally {
            db.endTransaction();
        }
    }

    public final Integer countProgrammes() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "programme");
    }

    /** Programmes of one guide id that overlap [from, to), in start order, on the shifted clock. */
    public final List queryProgrammes(String epgId, long from, long to) {
        long offset = this.timeOffset;
        ArrayList programmes = new ArrayList();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT start, stop, title, descr FROM programme WHERE epg_id = ? AND stop > ? AND start < ? ORDER BY start",
                new String[]{epgId, String.valueOf(from - offset), String.valueOf(to - offset)});
        try {
            while (cursor.moveToNext()) {
                programmes.add(new ProgrammeEntry(cursor.getString(2), cursor.getString(3),
                        cursor.getLong(0) + offset, cursor.getLong(1) + offset));
            }
        } finally {
            cursor.close();
        }
        return programmes;
    }
}
