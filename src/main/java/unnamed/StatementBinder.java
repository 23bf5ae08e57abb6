package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * Binds one row per call into a prepared insert and counts the inserts. Kind 0 takes EpgRow; any
 * other kind takes ChannelRow.
 */
public final class StatementBinder implements Callback {
    public final int kind;
    public final SQLiteStatement statement;
    public final Counter counter;

    public StatementBinder(SQLiteStatement sQLiteStatement, Counter counter, int i) {
        this.kind = i;
        this.statement = sQLiteStatement;
        this.counter = counter;
    }

    @Override // unnamed.Callback
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                EpgRow epgRow = (EpgRow) obj;
                epgRow.getClass();
                SQLiteStatement sQLiteStatement = this.statement;
                // Clearing first means no value from the previous row stays on the reused
                // statement.
                sQLiteStatement.clearBindings();
                // Parameter numbers must follow the statement's column order. bindString throws on
                // null, so every string field has to be set.
                sQLiteStatement.bindLong(1, epgRow.id);
                sQLiteStatement.bindString(2, epgRow.channelKey);
                sQLiteStatement.bindString(3, epgRow.title);
                sQLiteStatement.bindString(4, epgRow.description);
                sQLiteStatement.bindString(5, epgRow.category);
                sQLiteStatement.bindLong(6, epgRow.startTime);
                // The boolean is stored as 1 or 0.
                sQLiteStatement.bindLong(7, epgRow.catchup ? 1L : 0L);
                sQLiteStatement.bindString(8, epgRow.iconUrl);
                sQLiteStatement.bindLong(9, epgRow.endTime);
                sQLiteStatement.executeInsert();
                // Counted only after executeInsert returns, so an insert that throws leaves the
                // count unchanged.
                this.counter.value++;
                break;
            default:
                ChannelRow channelRow = (ChannelRow) obj;
                channelRow.getClass();
                SQLiteStatement sQLiteStatement2 = this.statement;
                sQLiteStatement2.clearBindings();
                sQLiteStatement2.bindLong(1, channelRow.id);
                sQLiteStatement2.bindString(2, channelRow.name);
                sQLiteStatement2.bindString(3, channelRow.url);
                sQLiteStatement2.bindString(4, channelRow.logo);
                sQLiteStatement2.bindString(5, channelRow.group);
                sQLiteStatement2.bindString(6, channelRow.tvgId);
                sQLiteStatement2.bindString(7, channelRow.tvgName);
                sQLiteStatement2.bindString(8, channelRow.source);
                sQLiteStatement2.bindLong(9, channelRow.number);
                sQLiteStatement2.bindLong(10, channelRow.updatedAt);
                sQLiteStatement2.executeInsert();
                this.counter.value++;
                break;
        }
        return VoidResult.UNIT;
    }
}
