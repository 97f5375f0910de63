/*
 * Room DAO for the DocFile table: writes go through three entity adapters and one shared
 * statement, and reads come back as LiveData. Each write method opens a transaction, runs its
 * statement, marks success and ends the transaction in finally, so an exception rolls the change
 * back. insertFiles replaces rows on key conflict, delete and update match on roomID, clear
 * empties the table, and replaceAll runs FileDAO's default body inside one transaction. getFiles
 * builds DocFile arrays newest lastModified first and re-runs whenever the docfile table changes.
 */
package com.beltedor.docmanager.mainscreen.repository;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class FileDAO_Impl implements FileDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DocFile> __insertionAdapterOfDocFile;

  private final EntityDeletionOrUpdateAdapter<DocFile> __deletionAdapterOfDocFile;

  private final EntityDeletionOrUpdateAdapter<DocFile> __updateAdapterOfDocFile;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FileDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocFile = new EntityInsertionAdapter<DocFile>(__db) {
      @Override
      public String createQuery() {
        // On a unique-key conflict the old row is replaced, so inserting an existing file
        // overwrites it. Placeholders 1 to 9 follow the column list order; a roomID of 0 is unset,
        // so SQLite generates one.
        return "INSERT OR REPLACE INTO `DocFile` (`path`,`name`,`extension`,`folder`,`lastModified`,`added`,`size`,`iconType`,`roomID`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocFile value) {
        // The four text columns may be null and need bindNull; the numeric columns below are
        // always bound as longs.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtension());
        }
        if (value.getFolder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFolder());
        }
        stmt.bindLong(5, value.getLastModified());
        stmt.bindLong(6, value.getAdded());
        stmt.bindLong(7, value.getSize());
        stmt.bindLong(8, value.getIconType());
        stmt.bindLong(9, value.getRoomID());
      }
    };
    this.__deletionAdapterOfDocFile = new EntityDeletionOrUpdateAdapter<DocFile>(__db) {
      @Override
      public String createQuery() {
        // Only roomID is matched, so a DocFile whose other fields differ still removes the stored
        // row with that id; if no row has the id, nothing is deleted and no error is raised.
        return "DELETE FROM `DocFile` WHERE `roomID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocFile value) {
        stmt.bindLong(1, value.getRoomID());
      }
    };
    this.__updateAdapterOfDocFile = new EntityDeletionOrUpdateAdapter<DocFile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and throw, so the enclosing
        // transaction ends without commit.
        return "UPDATE OR ABORT `DocFile` SET `path` = ?,`name` = ?,`extension` = ?,`folder` = ?,`lastModified` = ?,`added` = ?,`size` = ?,`iconType` = ?,`roomID` = ? WHERE `roomID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocFile value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtension());
        }
        if (value.getFolder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFolder());
        }
        stmt.bindLong(5, value.getLastModified());
        stmt.bindLong(6, value.getAdded());
        stmt.bindLong(7, value.getSize());
        stmt.bindLong(8, value.getIconType());
        stmt.bindLong(9, value.getRoomID());
        // Placeholder 10 is the WHERE key; because it is bound from the same value as placeholder
        // 9, the row keeps its id.
        stmt.bindLong(10, value.getRoomID());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SharedSQLiteStatement compiles this once and reuses it across calls while it is not in
        // use.
        final String _query = "delete from docfile";
        return _query;
      }
    };
  }

  @Override
  public void insertFiles(final DocFile... files) {
    // Guards against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in within one transaction, so an exception on any row also undoes the earlier
      // ones; an empty array commits nothing.
      __insertionAdapterOfDocFile.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DocFile doc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDocFile.handle(doc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DocFile doc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDocFile.handle(doc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final DocFile... files) {
    // FileDAO's default replaceAll runs on this DAO, so its own calls open nested transactions
    // that commit only if this outer one does.
    this.__db.beginTransaction();
    try {
      FileDAO.DefaultImpls.replaceAll(this,files);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns for reuse even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<DocFile[]> getFiles() {
    final String _sql = "select * from docfile order by lastModified desc";
    // The query takes 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag says the query needs no transaction; the Callable runs while the LiveData has
    // active observers and again after each change to the docfile table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"docfile"}, false, new Callable<DocFile[]>() {
      @Override
      public DocFile[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
          final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "roomID");
          // The array is sized from getCount first and filled in cursor order, so it keeps the
          // descending lastModified order from the query.
          final DocFile[] _result = new DocFile[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final DocFile _item;
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            final String _tmpFolder;
            _tmpFolder = _cursor.getString(_cursorIndexOfFolder);
            final int _tmpLastModified;
            _tmpLastModified = _cursor.getInt(_cursorIndexOfLastModified);
            final int _tmpAdded;
            _tmpAdded = _cursor.getInt(_cursorIndexOfAdded);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            final int _tmpIconType;
            _tmpIconType = _cursor.getInt(_cursorIndexOfIconType);
            final int _tmpRoomID;
            _tmpRoomID = _cursor.getInt(_cursorIndexOfRoomID);
            _item = new DocFile(_tmpPath,_tmpName,_tmpExtension,_tmpFolder,_tmpLastModified,_tmpAdded,_tmpSize,_tmpIconType,_tmpRoomID);
            _result[_index] = _item;
            _index++;
          }
          return _result;
        } finally {
          // The cursor is closed even if reading throws, for example when getColumnIndexOrThrow
          // finds a column missing.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this Callable is finalized, because the LiveData
        // may run it many times.
        _statement.release();
      }
    });
  }
}
