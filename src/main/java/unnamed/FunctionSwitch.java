/*
 * A callback that performs one of several jobs chosen by kind, casting payload and argument to the
 * types each job needs. The jobs are: render a collection element, forward a channel number,
 * collect channels, rename a profile, draw a PIN dot, or run a catalog upsert into the movie or
 * show table and return a count.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prisalia.iptv.MainActivity;

import java.util.ArrayList;

public final class FunctionSwitch implements Callback {

	public final int kind;
	public final Object payload;

	public FunctionSwitch(int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final Object invoke(Object obj) {
		int kind = this.kind;
		Object payload = this.payload;

		switch (kind) {
			case 0:
				kotlin.collections.AbstractList list = (kotlin.collections.AbstractList) payload;
				// The identity check lets a collection that contains itself print a marker instead
				// of recursing.
				if (obj == list) {
					return "(this Collection)";
				} else {
					return String.valueOf(obj);
				}
			case 1:
				Consumer2 consumer = (Consumer2) payload;
				int number = (Integer) obj;
				consumer.invoke(new ChannelSwitcher(number));
				return VoidResult.UNIT;
			case 2:
				ArrayList list2 = (ArrayList) payload;
				Channel channel = (Channel) obj;
				channel.getClass();
				list2.add(channel);
				return VoidResult.UNIT;
			case 3:
				// The profile renamed to the typed text.
				String name = (String) payload;
				Profile profile = (Profile) obj;
				profile.getClass();
				return Profile.copy(profile, name, null, false, 13);
			case 4:
				PinPadOverlay pinPad = (PinPadOverlay) payload;
				int index = (Integer) obj;
				String str = pinPad.entered;
				// Positions below the entered PIN length get a filled dot and the rest a hollow
				// one. With 2 digits entered, index 1 is filled and index 2 is hollow.
				return index < str.length() ? "\u25cf" : "\u25cb";
			case 5:
				CatalogFetcher catalogFetcher = (CatalogFetcher) payload;
				SQLiteDatabase writable = (SQLiteDatabase) obj;
				writable.getClass();
				SQLiteStatement statement = writable.compileStatement("INSERT OR REPLACE INTO movie VALUES (?,?,?,?,?,?,?,?,?)");
				MutableInt upserted = new MutableInt();

				// The statement is closed even if the fetcher throws. The returned value is read
				// from upserted after the fetcher has used the binder.
				try {
					catalogFetcher.invoke(new StatementBinder(statement, upserted, 0));
				} finally {
					statement.close();
				}

				return upserted.value;
		}

		// Every kind outside 0 to 5 lands here and upserts into the show table, whose statement
		// binds ten columns instead of nine.
		CatalogFetcher catalogFetcher = (CatalogFetcher) payload;
		SQLiteDatabase db = (SQLiteDatabase) obj;
		db.getClass();

		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO show VALUES (?,?,?,?,?,?,?,?,?,?)");
		MutableInt count = new MutableInt();

		StatementBinder binder = new StatementBinder(stmt, count, 1);
		try {
			catalogFetcher.invoke(binder);
		} finally {
			stmt.close();
		}
		return count.value;
	}
}
