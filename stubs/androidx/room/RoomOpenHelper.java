// Stand-in for Room's RoomOpenHelper (served only as an AAR): creates the tables on create, checks
// the identity hash in room_master_table and the schema on open, as Room does.
package androidx.room;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final Delegate mDelegate;
    private final String mIdentityHash;
    private final String mLegacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        mDelegate = delegate;
        mIdentityHash = identityHash;
        mLegacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        boolean empty = "0".equals(first(db, "SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'"));
        mDelegate.createAllTables(db);
        if (!empty) validate(db);
        updateIdentity(db);
        mDelegate.onCreate(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // The builder offers no migrations and no destructive fallback.
        throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion + " was required but not found.");
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        boolean hasMaster = first(db, "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'") != null;
        if (hasMaster) {
            String hash = first(db, "SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1");
            if (!mIdentityHash.equals(hash) && !mLegacyHash.equals(hash)) {
                throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've changed schema but forgot to update the version number.");
            }
        }
        // Room validates the schema on open only when room_master_table is missing. This stub
        // validates on every open, so a matching identity hash does not skip the check.
        validate(db);
        if (!hasMaster) {
            mDelegate.onPostMigrate(db);
            updateIdentity(db);
        }
        mDelegate.onOpen(db);
    }

    private void validate(SupportSQLiteDatabase db) {
        ValidationResult result = mDelegate.onValidateSchema(db);
        if (!result.isValid) throw new IllegalStateException("Invalid database schema: " + result.expectedFoundMsg);
    }

    private void updateIdentity(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{mIdentityHash});
    }

    // The first column of the first row, or null without rows.
    private static String first(SupportSQLiteDatabase db, String sql) {
        try (Cursor c = db.query(sql)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        public abstract void createAllTables(SupportSQLiteDatabase db);

        public abstract void dropAllTables(SupportSQLiteDatabase db);

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onOpen(SupportSQLiteDatabase db);

        public abstract void onPreMigrate(SupportSQLiteDatabase db);

        public abstract void onPostMigrate(SupportSQLiteDatabase db);

        public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
    }

    public static class ValidationResult {
        public final boolean isValid;
        public final String expectedFoundMsg;

        public ValidationResult(boolean isValid, String expectedFoundMsg) {
            this.isValid = isValid;
            this.expectedFoundMsg = expectedFoundMsg;
        }
    }
}
