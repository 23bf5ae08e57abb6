/*
 * Each invoke clears the statement's bindings, binds the row's fields to positional parameters
 * starting at 1, runs executeInsert and increments the shared MutableInt. The same prepared
 * statement is reused for every row, so its placeholders must follow the bind positions. The
 * counter ends up holding the number of inserts that returned, across all binders that share it.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * Binds one row per call into a prepared insert and counts the inserts. Kind 0 takes a Movie; any
 * other kind takes a Show.
 */
public final class StatementBinder implements Callback {
    public final int kind;
    public final SQLiteStatement statement;
    /**
     * Incremented only after executeInsert returns, so an insert that throws is not counted.
     */
    public final MutableInt counter;

    public StatementBinder(SQLiteStatement sQLiteStatement, MutableInt counter, int i) {
        this.kind = i;
        this.statement = sQLiteStatement;
        this.counter = counter;
    }

    @Override // unnamed.Callback
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                Movie epgRow = (Movie) obj;
                // getClass() throws NullPointerException for a null row before any binding
                // happens.
                epgRow.getClass();
                SQLiteStatement sQLiteStatement = this.statement;
                // Clearing first drops every value left from the previous row. Each bindString
                // also needs a non-null string, because SQLiteStatement rejects null there with
                // IllegalArgumentException.
                sQLiteStatement.clearBindings();
                sQLiteStatement.bindLong(1, epgRow.streamId);
                sQLiteStatement.bindString(2, epgRow.name);
                sQLiteStatement.bindString(3, epgRow.categoryId);
                sQLiteStatement.bindString(4, epgRow.poster);
                sQLiteStatement.bindString(5, epgRow.rating);
                sQLiteStatement.bindLong(6, epgRow.added);
                // The boolean adult flag is stored as 1 or 0.
                sQLiteStatement.bindLong(7, epgRow.adult ? 1L : 0L);
                sQLiteStatement.bindString(8, epgRow.extension);
                sQLiteStatement.bindLong(9, epgRow.sort);
                sQLiteStatement.executeInsert();
                this.counter.value++;
                break;
            default:
                // Show rows bind ten parameters where Movie rows bind nine, so a statement passed
                // with a non-zero kind needs ten placeholders.
                Show channelRow = (Show) obj;
                channelRow.getClass();
                SQLiteStatement sQLiteStatement2 = this.statement;
                sQLiteStatement2.clearBindings();
                sQLiteStatement2.bindLong(1, channelRow.seriesId);
                sQLiteStatement2.bindString(2, channelRow.name);
                sQLiteStatement2.bindString(3, channelRow.categoryId);
                sQLiteStatement2.bindString(4, channelRow.cover);
                sQLiteStatement2.bindString(5, channelRow.plot);
                sQLiteStatement2.bindString(6, channelRow.genre);
                sQLiteStatement2.bindString(7, channelRow.year);
                sQLiteStatement2.bindString(8, channelRow.rating);
                sQLiteStatement2.bindLong(9, channelRow.lastModified);
                sQLiteStatement2.bindLong(10, channelRow.sortOrder);
                sQLiteStatement2.executeInsert();
                this.counter.value++;
                break;
        }
        return VoidResult.UNIT;
    }
}
