/*
 * Room database implementation at schema version 1 covering the tables LocationHistory, MarkedTime
 * and FetchedRange. createOpenHelper wraps a delegate that creates, drops and validates these
 * tables in a RoomOpenHelper, then builds the SQLite helper through the configured factory.
 * createInvalidationTracker registers the same three tables so that observers are told when they
 * change. The DAO getters create their implementations lazily, bound to this database, using
 * double-checked locking. clearAllTables empties all three tables in one transaction and then
 * compacts the file.
 */
package com.dorrilio.locationfinder.locator.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.FetchedRangeDao;
import dao.LocationHistoryDao;
import dao.MarkedTimeDao;
import dao.MarkedTimeDao_Impl;
import dao.LocationHistoryDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a DAO assigned inside the synchronized block is visible to threads reading it
  // on the unlocked fast path. It stays null until the getter is first called.
  public volatile LocationHistoryDao _locationHistoryDao;

  public volatile MarkedTimeDao _markedTimeDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The hash strings passed after the delegate are checked by
    // RoomOpenHelper against the one stored in room_master_table, which tells it whether the
    // on-disk schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `la` REAL NOT NULL, `lo` REAL NOT NULL, `t` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MarkedTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `t` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FetchedRange` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL)");
        // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites that row
        // on re-creation, and the stored hash must equal the first hash passed to RoomOpenHelper
        // for the database to open without a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a8d91b429c5987aed94a4a937ca28dc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped, not room_master_table. Registered callbacks are then
        // told that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `LocationHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `MarkedTime`");
        _db.execSQL("DROP TABLE IF EXISTS `FetchedRange`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is initialised and before
        // the callbacks run, so later database work uses this connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Full-text-search sync triggers are dropped before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column lists its name, SQL type, NOT NULL flag, primary-key position (1 for id, 0
        // otherwise) and default value. The expected TableInfo is compared with the one read from
        // the live table, and any difference in columns, foreign keys or indices fails validation
        // with both printed.
        final HashMap<String, TableInfo.Column> _columnsLocationHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsLocationHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationHistory.put("la", new TableInfo.Column("la", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationHistory.put("lo", new TableInfo.Column("lo", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationHistory.put("t", new TableInfo.Column("t", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationHistory = new TableInfo("LocationHistory", _columnsLocationHistory, _foreignKeysLocationHistory, _indicesLocationHistory);
        final TableInfo _existingLocationHistory = TableInfo.read(_db, "LocationHistory");
        // The method returns at the first mismatching table, so the tables after it are not
        // checked.
        if (!_infoLocationHistory.equals(_existingLocationHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationHistory(com.dorrilio.locationfinder.locator.db.LocationHistory).\n"
                  + " Expected:\n" + _infoLocationHistory + "\n"
                  + " Found:\n" + _existingLocationHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsMarkedTime = new HashMap<String, TableInfo.Column>(2);
        _columnsMarkedTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarkedTime.put("t", new TableInfo.Column("t", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarkedTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarkedTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarkedTime = new TableInfo("MarkedTime", _columnsMarkedTime, _foreignKeysMarkedTime, _indicesMarkedTime);
        final TableInfo _existingMarkedTime = TableInfo.read(_db, "MarkedTime");
        if (!_infoMarkedTime.equals(_existingMarkedTime)) {
          return new RoomOpenHelper.ValidationResult(false, "MarkedTime(com.dorrilio.locationfinder.locator.db.MarkedTime).\n"
                  + " Expected:\n" + _infoMarkedTime + "\n"
                  + " Found:\n" + _existingMarkedTime);
        }
        final HashMap<String, TableInfo.Column> _columnsFetchedRange = new HashMap<String, TableInfo.Column>(3);
        _columnsFetchedRange.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // from and to are SQL keywords, which is why the CREATE statement quotes every column name
        // with backticks.
        _columnsFetchedRange.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFetchedRange.put("to", new TableInfo.Column("to", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFetchedRange = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFetchedRange = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFetchedRange = new TableInfo("FetchedRange", _columnsFetchedRange, _foreignKeysFetchedRange, _indicesFetchedRange);
        final TableInfo _existingFetchedRange = TableInfo.read(_db, "FetchedRange");
        if (!_infoFetchedRange.equals(_existingFetchedRange)) {
          return new RoomOpenHelper.ValidationResult(false, "FetchedRange(com.dorrilio.locationfinder.locator.db.FetchedRange).\n"
                  + " Expected:\n" + _infoFetchedRange + "\n"
                  + " Found:\n" + _existingFetchedRange);
        }
        // Reached only when all three live tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1a8d91b429c5987aed94a4a937ca28dc", "8218bb96ba70232ed084ca2b160a0f56");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no full-text-search shadow tables and no views, so both maps are empty and the
    // tracker watches only the three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocationHistory","MarkedTime","FetchedRange");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the database was configured to allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, if a
      // statement fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LocationHistory`");
      _db.execSQL("DELETE FROM `MarkedTime`");
      _db.execSQL("DELETE FROM `FetchedRange`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure, and it rolls back if setTransactionSuccessful was not
      // reached.
      super.endTransaction();
      // A full WAL checkpoint writes pending log pages into the main file, and the cursor is
      // closed at once. VACUUM then shrinks the file, but only outside a transaction, because
      // SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each listed DAO maps to an empty list, meaning none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationHistoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(FetchedRangeDao.class, Collections.emptyList());
    _typeConvertersMap.put(MarkedTimeDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs or auto-migrations, so both methods return empty
    // collections.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public MarkedTimeDao markedTimeDao() {
    // Fast path with no lock. The second null check inside the lock stops two racing threads from
    // each creating an implementation.
    if (_markedTimeDao != null) {
      return _markedTimeDao;
    } else {
      synchronized(this) {
        if(_markedTimeDao == null) {
          _markedTimeDao = new MarkedTimeDao_Impl(this);
        }
        return _markedTimeDao;
      }
    }
  }

  @Override
  public LocationHistoryDao locationHistoryDao() {
    // Same double-checked locking as markedTimeDao, applied to the history DAO.
    if (_locationHistoryDao != null) {
      return _locationHistoryDao;
    } else {
      synchronized(this) {
        if(_locationHistoryDao == null) {
          _locationHistoryDao = new LocationHistoryDao_Impl(this);
        }
        return _locationHistoryDao;
      }
    }
  }
}
