// Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper with its framework implementation (served
// only as an AAR): the members this app calls, over the framework's SQLiteOpenHelper.
package androidx.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SupportSQLiteOpenHelper {
    private final SQLiteOpenHelper helper;
    private SupportSQLiteDatabase wrapped;

    public SupportSQLiteOpenHelper(Configuration configuration) {
        Callback cb = configuration.callback;
        // Only create, upgrade and open reach the callback. With no onConfigure or onDowngrade
        // override, a downgrade throws the framework's SQLiteException instead of going through
        // the callback as it does in AndroidX.
        helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, cb.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                cb.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                cb.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                cb.onOpen(wrap(db));
            }
        };
    }

    public synchronized SupportSQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    // One wrapper per framework connection, so callers see the same object each time.
    private synchronized SupportSQLiteDatabase wrap(SQLiteDatabase db) {
        if (wrapped == null || wrapped.db != db) wrapped = new SupportSQLiteDatabase(db);
        return wrapped;
    }

    public abstract static class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SupportSQLiteDatabase db);
    }

    // Serves as its own builder: builder(context).name(n).callback(cb).build().
    public static class Configuration {
        public Context context;
        public String name;
        public Callback callback;

        public static Configuration builder(Context context) {
            Configuration c = new Configuration();
            c.context = context;
            return c;
        }

        public Configuration name(String name) {
            this.name = name;
            return this;
        }

        public Configuration callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Configuration build() {
            return this;
        }
    }

    public interface Factory {
        SupportSQLiteOpenHelper create(Configuration configuration);
    }
}
