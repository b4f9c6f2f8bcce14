/*
 * Builds the SQLite side of Room's AppDB from a RoomOpenHelper delegate at schema version 1,
 * wrapped in whatever open-helper factory the configuration supplies. A new file gets the
 * wallpaper_records table and the identity hash, each open stores the database and starts
 * invalidation tracking, and after migrations the real table is compared with the expected layout.
 * clearAllTables and the lazily built DAO both work through the helper returned by
 * createOpenHelper, so that helper must exist before either is used.
 */
package com.welridor.dailyWallpaper.dl.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.welridor.dailyWallpaper.dl.room.dao.WallpapersDao;
import com.welridor.dailyWallpaper.dl.room.dao.WallpapersDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of AppDB: creates the wallpaper_records table of WallpaperRecord, checks
 * it on open, and hands out the DAO. Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDB_Impl extends AppDB {
  // Passed to RoomOpenHelper as both the identity and the legacy hash and written into
  // room_master_table on creation; Room compares the stored value with this one on open to catch a
  // schema that changed without a migration.
  private static final String IDENTITY_HASH = "5f0c3cfbd8f0a8a4d6a35e3e0f5b2c61";

  // volatile so the unlocked first check in wallpapersDao sees a fully constructed DAO published
  // by another thread.
  private volatile WallpapersDao _wallpapersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper calls createAllTables for a new file and validateMigration after migrations
    // have run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns and NOT NULL flags here must agree with the TableInfo built in
        // validateMigration, or the check after a migration fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_records` (`id` TEXT NOT NULL, `thumbnail_path` TEXT NOT NULL, `source_url` TEXT NOT NULL, `created_by` TEXT NOT NULL, `title` TEXT NOT NULL, `displayed_at` INTEGER NOT NULL, `displayed_mode` INTEGER NOT NULL, `source_type` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the same id however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only wallpaper_records is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `wallpaper_records`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Guarded because mCallbacks may be null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker and the callbacks run, so anything that reaches the database
        // through this RoomDatabase finds it open.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, notNull and primary-key position, so uid alone has
        // position 1 and every other column has 0.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(9);
        _columns.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columns.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", true, 0));
        _columns.put("source_url", new TableInfo.Column("source_url", "TEXT", true, 0));
        _columns.put("created_by", new TableInfo.Column("created_by", "TEXT", true, 0));
        _columns.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columns.put("displayed_at", new TableInfo.Column("displayed_at", "INTEGER", true, 0));
        _columns.put("displayed_mode", new TableInfo.Column("displayed_mode", "INTEGER", true, 0));
        _columns.put("source_type", new TableInfo.Column("source_type", "INTEGER", true, 0));
        _columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        final TableInfo _infoWallpaperRecords = new TableInfo("wallpaper_records", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // The table as it actually is in the file, compared as a whole with the expected layout.
        final TableInfo _existingWallpaperRecords = TableInfo.read(_db, "wallpaper_records");
        if (! _infoWallpaperRecords.equals(_existingWallpaperRecords)) {
          // Stops the open with both layouts in the message, so the differing column can be read
          // off directly.
          throw new IllegalStateException("Migration didn't properly handle wallpaper_records(com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord).\n"
                  + " Expected:\n" + _infoWallpaperRecords + "\n"
                  + " Found:\n" + _existingWallpaperRecords);
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper built here is the one getOpenHelper returns for clearAllTables and the DAO.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only writes to wallpaper_records notify observers.
    return new InvalidationTracker(this, "wallpaper_records");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes the rows but keeps the table and its schema.
      _db.execSQL("DELETE FROM `wallpaper_records`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the delete throws, so no transaction is left open; without
      // setTransactionSuccessful it rolls back.
      super.endTransaction();
      // The checkpoint moves WAL content into the main file so VACUUM can shrink it; VACUUM is
      // skipped while an outer transaction is still open, since SQLite refuses to vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WallpapersDao wallpapersDao() {
    // Double-checked locking: once the DAO exists, callers skip the lock, and the second check
    // under the lock stops two threads from each creating one.
    if (_wallpapersDao != null) {
      return _wallpapersDao;
    } else {
      synchronized(this) {
        if(_wallpapersDao == null) {
          _wallpapersDao = new WallpapersDao_Impl(this);
        }
        return _wallpapersDao;
      }
    }
  }
}
