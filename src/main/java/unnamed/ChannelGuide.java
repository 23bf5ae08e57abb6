/*
 * Binds each programme to one reused prepared INSERT and runs it, counting rows; the caller owns
 * the statement and its transaction and closes both.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/** The programme sink EpgDatabaseHelper.replaceProgrammes hands to the import: one row per add. */
public final class ChannelGuide {
    public final SQLiteStatement statement;
    /**
     * Rows inserted so far; replaceProgrammes returns it once the fetch ends.
     */
    public int count;

    public ChannelGuide(SQLiteStatement statement) {
        this.statement = statement;
    }

    public final void add(String epgId, long start, long stop, String title, String desc) {
        SQLiteStatement insert = this.statement;
        insert.clearBindings();
        insert.bindString(1, epgId);
        insert.bindLong(2, start);
        insert.bindLong(3, stop);
        // A null title or desc makes bindString throw, so the import stops before its transaction
        // commits.
        insert.bindString(4, title);
        insert.bindString(5, desc);
        insert.executeInsert();
        this.count++;
    }
}
