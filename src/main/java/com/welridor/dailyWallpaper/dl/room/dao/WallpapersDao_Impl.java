/*
 * Maps WallpaperRecord objects to and from the wallpaper_records table through Room. Writes go
 * through statements built once in the constructor. Reads run SQL, walk a Cursor and rebuild each
 * record column by column. Date, DisplayedMode and WallpaperSourceType values pass through the
 * three converter fields in both directions, so each column's stored form is whatever those
 * converters produce. Each write runs in its own transaction on the shared RoomDatabase. Two
 * queries return LiveData that re-runs on the database's query executor whenever wallpaper_records
 * is invalidated, while the rest return their result directly to the caller.
 */
package com.welridor.dailyWallpaper.dl.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welridor.dailyWallpaper.dl.room.converters.DateConverter;
import com.welridor.dailyWallpaper.dl.room.converters.DisplayedModeConverter;
import com.welridor.dailyWallpaper.dl.room.converters.WallpaperSourceTypeConverter;
import com.welridor.dailyWallpaper.dl.room.tables.DisplayedMode;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperRecord;
import com.welridor.dailyWallpaper.dl.room.tables.WallpaperSourceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WallpapersDao_Impl implements WallpapersDao {
  // Shared by every statement here; it supplies the transactions, the cursors, the query executor
  // and the invalidation tracker used by the LiveData queries.
  private final RoomDatabase __db;

  // Reused for each insert; binds nine values in the exact order of the column list in its SQL, so
  // the two must be changed together.
  private final EntityInsertionAdapter<WallpaperRecord> __insertionAdapterOfWallpaperRecord;

  // One converter instance per value type, shared by the insert binding and every read path, so a
  // value is encoded and decoded by the same object.
  private final DateConverter __dateConverter = new DateConverter();

  private final DisplayedModeConverter __displayedModeConverter = new DisplayedModeConverter();

  private final WallpaperSourceTypeConverter __wallpaperSourceTypeConverter = new WallpaperSourceTypeConverter();

  private final EntityDeletionOrUpdateAdapter<WallpaperRecord> __deletionAdapterOfWallpaperRecord;

  // Reusable UPDATE statement; each acquire must be paired with a release, as
  // clearDisplayedImagesFlag does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearDisplayedImagesFlag;

  // Creates the three write helpers once, all bound to the given database, so later calls only
  // bind values and execute.
  public WallpapersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWallpaperRecord = new EntityInsertionAdapter<WallpaperRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflict on a unique or primary key constraint delete the existing
        // row and insert this one instead of failing. nullif turns a bound uid of 0 into NULL, so
        // a record whose uid was left at 0 never stores 0 in that column.
        return "INSERT OR REPLACE INTO `wallpaper_records`(`id`,`thumbnail_path`,`source_url`,`created_by`,`title`,`displayed_at`,`displayed_mode`,`source_type`,`uid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperRecord value) {
        // bindString takes no null, so each nullable String is bound explicitly as NULL; positions
        // 1 to 5 match id through title in the column list.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThumbnailPath());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourceUrl());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedBy());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        final Long _tmp;
        // The record's createdAt value is written to the displayed_at column, and every read path
        // loads displayed_at back into the same constructor slot. A null converter result becomes
        // SQL NULL.
        _tmp = __dateConverter.dateToTimestamp(value.getCreatedAt());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        final Integer _tmp_1;
        // The enum is converted to an Integer first; a null result is bound as NULL rather than
        // unboxed, which would throw.
        _tmp_1 = __displayedModeConverter.fromObjToDb(value.getDisplayedMode());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = __wallpaperSourceTypeConverter.fromObjToDb(value.getSourceType());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // uid is a primitive long and is bound directly; a value of 0 reaches the nullif in the
        // SQL and is stored as NULL.
        stmt.bindLong(9, value.getUid());
      }
    };
    this.__deletionAdapterOfWallpaperRecord = new EntityDeletionOrUpdateAdapter<WallpaperRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches on uid only, so the other fields of the passed record play no part; a uid that
        // matches no row deletes nothing and raises no error.
        return "DELETE FROM `wallpaper_records` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WallpaperRecord value) {
        // The single placeholder takes the record's uid.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__preparedStmtOfClearDisplayedImagesFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves every row whose displayed_mode is 2 to 1 in one statement; rows holding any other
        // value, NULL included, are left as they are.
        final String _query = "UPDATE wallpaper_records SET displayed_mode = 1 WHERE displayed_mode = 2";
        return _query;
      }
    };
  }

  @Override
  public void addUpdateWallpaper(final WallpaperRecord wallpaperRecord) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back, so a failed insert leaves no partial row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWallpaperRecord.insert(wallpaperRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final WallpaperRecord wallpaperRecord) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one record; the count of removed rows it reports is not
      // passed on to the caller.
      __deletionAdapterOfWallpaperRecord.handle(wallpaperRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearDisplayedImagesFlag() {
    // Acquired before the transaction opens and released only after it ends, so the shared
    // statement is held for the whole update.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDisplayedImagesFlag.acquire();
    __db.beginTransaction();
    try {
      // Result is the number of rows changed: for example, three rows at 2 give 3, and a second
      // call straight after gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDisplayedImagesFlag.release(_stmt);
    }
  }

  @Override
  public List<WallpaperRecord> getAllLoadedWallpapers() {
    // No WHERE or ORDER BY, so every row comes back in whatever order SQLite yields.
    final String _sql = "SELECT * FROM wallpaper_records ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; a column missing from the
      // result throws here instead of a wrong field being read later.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
      final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("source_url");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("displayed_at");
      final int _cursorIndexOfDisplayedMode = _cursor.getColumnIndexOrThrow("displayed_mode");
      final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("source_type");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<WallpaperRecord> _result = new ArrayList<WallpaperRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallpaperRecord _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Date _tmpCreatedAt;
        final Long _tmp;
        // isNull is checked first because getLong reports 0 for a NULL column, which would turn a
        // missing date into a real timestamp.
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = __dateConverter.fromTimestamp(_tmp);
        final DisplayedMode _tmpDisplayedMode;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedMode)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayedMode);
        }
        // A NULL displayed_mode reaches the converter as a null Integer, and the converter decides
        // what enum value, if any, results.
        _tmpDisplayedMode = __displayedModeConverter.toObjFromDb(_tmp_1);
        final WallpaperSourceType _tmpSourceType;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSourceType);
        }
        _tmpSourceType = __wallpaperSourceTypeConverter.toObjFromDb(_tmp_2);
        final long _tmpUid;
        // Read as a primitive, so a NULL uid arrives here as 0.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item = new WallpaperRecord(_tmpId,_tmpThumbnailPath,_tmpSourceUrl,_tmpCreatedBy,_tmpTitle,_tmpCreatedAt,_tmpDisplayedMode,_tmpSourceType,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is returned to Room's pool even when a column
      // lookup or a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<WallpaperRecord>> getAllDisplayedWallpapersAsync() {
    // Newest displayed_at first; rows with equal timestamps have no fixed order among themselves.
    final String _sql = "SELECT * FROM wallpaper_records WHERE displayed_mode = 2 ORDER BY displayed_at DESC";
    // Acquired once and reused by every recompute, so it is released in finalize rather than after
    // each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, and each result becomes the new value of the
    // returned LiveData.
    return new ComputableLiveData<List<WallpaperRecord>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<WallpaperRecord> compute() {
        // The observer is created and registered only on the first compute, so building the
        // LiveData does not touch the tracker; later computes reuse it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("wallpaper_records") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change reported for wallpaper_records marks the current result stale and
              // triggers a fresh compute.
              invalidate();
            }
          };
          // Registered weakly, so the tracker alone does not keep this object alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
          final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("source_url");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("displayed_at");
          final int _cursorIndexOfDisplayedMode = _cursor.getColumnIndexOrThrow("displayed_mode");
          final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("source_type");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          // Each recompute builds a new list rather than changing the previous one, so observers
          // always receive a fresh object.
          final List<WallpaperRecord> _result = new ArrayList<WallpaperRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WallpaperRecord _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpThumbnailPath;
            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Date _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = __dateConverter.fromTimestamp(_tmp);
            final DisplayedMode _tmpDisplayedMode;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDisplayedMode)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayedMode);
            }
            _tmpDisplayedMode = __displayedModeConverter.toObjFromDb(_tmp_1);
            final WallpaperSourceType _tmpSourceType;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSourceType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfSourceType);
            }
            _tmpSourceType = __wallpaperSourceTypeConverter.toObjFromDb(_tmp_2);
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _item = new WallpaperRecord(_tmpId,_tmpThumbnailPath,_tmpSourceUrl,_tmpCreatedBy,_tmpTitle,_tmpCreatedAt,_tmpDisplayedMode,_tmpSourceType,_tmpUid);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must stay usable for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the shared statement back to Room's pool once this object is collected by the
        // garbage collector.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<WallpaperRecord> getLastDisplayedWallpaper() {
    // LIMIT 1 keeps only the row with the latest displayed_at among those with displayed_mode 2.
    final String _sql = "SELECT * FROM wallpaper_records WHERE displayed_mode = 2 ORDER BY displayed_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same invalidation scheme as getAllDisplayedWallpapersAsync, but the value is a single record
    // or null.
    return new ComputableLiveData<WallpaperRecord>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected WallpaperRecord compute() {
        if (_observer == null) {
          // Watches the whole table, so a change to any row, not only the newest one, causes a
          // recompute.
          _observer = new InvalidationTracker.Observer("wallpaper_records") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
          final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("source_url");
          final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("displayed_at");
          final int _cursorIndexOfDisplayedMode = _cursor.getColumnIndexOrThrow("displayed_mode");
          final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("source_type");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final WallpaperRecord _result;
          // With no matching row the value is null, and observers receive that null as the new
          // value.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpThumbnailPath;
            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final Date _tmpCreatedAt;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = __dateConverter.fromTimestamp(_tmp);
            final DisplayedMode _tmpDisplayedMode;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDisplayedMode)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayedMode);
            }
            _tmpDisplayedMode = __displayedModeConverter.toObjFromDb(_tmp_1);
            final WallpaperSourceType _tmpSourceType;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSourceType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfSourceType);
            }
            _tmpSourceType = __wallpaperSourceTypeConverter.toObjFromDb(_tmp_2);
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            _result = new WallpaperRecord(_tmpId,_tmpThumbnailPath,_tmpSourceUrl,_tmpCreatedBy,_tmpTitle,_tmpCreatedAt,_tmpDisplayedMode,_tmpSourceType,_tmpUid);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<WallpaperRecord> getAllReadyToDisplayedWallpapers() {
    // Includes rows moved from 2 to 1 by clearDisplayedImagesFlag; there is no ORDER BY, so
    // callers cannot rely on the order of the list.
    final String _sql = "SELECT * FROM wallpaper_records WHERE displayed_mode = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
      final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("source_url");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("displayed_at");
      final int _cursorIndexOfDisplayedMode = _cursor.getColumnIndexOrThrow("displayed_mode");
      final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("source_type");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      // An empty match gives an empty list, not null.
      final List<WallpaperRecord> _result = new ArrayList<WallpaperRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WallpaperRecord _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Date _tmpCreatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = __dateConverter.fromTimestamp(_tmp);
        final DisplayedMode _tmpDisplayedMode;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedMode)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayedMode);
        }
        _tmpDisplayedMode = __displayedModeConverter.toObjFromDb(_tmp_1);
        final WallpaperSourceType _tmpSourceType;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSourceType);
        }
        _tmpSourceType = __wallpaperSourceTypeConverter.toObjFromDb(_tmp_2);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item = new WallpaperRecord(_tmpId,_tmpThumbnailPath,_tmpSourceUrl,_tmpCreatedBy,_tmpTitle,_tmpCreatedAt,_tmpDisplayedMode,_tmpSourceType,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WallpaperRecord getWallpaperRecord(final String wallpaperId) {
    final String _sql = "SELECT * FROM wallpaper_records WHERE id=?";
    // Acquired with one argument slot for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL; because id=NULL is never true in SQL, no row matches and the
    // method returns null.
    if (wallpaperId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wallpaperId);
    }
    // Runs on the calling thread and returns only after the cursor is built.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnail_path");
      final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("source_url");
      final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("created_by");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("displayed_at");
      final int _cursorIndexOfDisplayedMode = _cursor.getColumnIndexOrThrow("displayed_mode");
      final int _cursorIndexOfSourceType = _cursor.getColumnIndexOrThrow("source_type");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final WallpaperRecord _result;
      // Only the first row is read; if several rows shared an id, this query does not fix which
      // one is returned.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final Date _tmpCreatedAt;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        _tmpCreatedAt = __dateConverter.fromTimestamp(_tmp);
        final DisplayedMode _tmpDisplayedMode;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisplayedMode)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisplayedMode);
        }
        _tmpDisplayedMode = __displayedModeConverter.toObjFromDb(_tmp_1);
        final WallpaperSourceType _tmpSourceType;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSourceType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSourceType);
        }
        _tmpSourceType = __wallpaperSourceTypeConverter.toObjFromDb(_tmp_2);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result = new WallpaperRecord(_tmpId,_tmpThumbnailPath,_tmpSourceUrl,_tmpCreatedBy,_tmpTitle,_tmpCreatedAt,_tmpDisplayedMode,_tmpSourceType,_tmpUid);
      } else {
        // No row with this id gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's pool after every call, matched or not.
      _statement.release();
    }
  }
}
