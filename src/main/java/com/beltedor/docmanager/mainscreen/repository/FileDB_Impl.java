/*
 * Opens the app's Room database with one table, DocFile, and hands out its single DAO.
 * createOpenHelper builds the SQLite helper with callbacks that create the table on first open
 * and, on every open, keep the connection and start the invalidation tracker, which watches
 * DocFile for writes. getDao creates the DAO once and returns the same one afterwards.
 */
package com.beltedor.docmanager.mainscreen.repository;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room database implementation, loaded by name by Room.databaseBuilder. Holds the DocFile table
 * that FileDAO_Impl reads and writes.
 */
public final class FileDB_Impl extends FileDB {
  private volatile FileDAO _fileDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 1; the helper calls onCreate for a new database file and onUpgrade when the
    // stored version is lower.
    final SupportSQLiteOpenHelper.Callback _openCallback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // DocFile's nine columns; roomID is the media store id, given on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DocFile` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `extension` TEXT NOT NULL, `folder` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `added` INTEGER NOT NULL, `size` INTEGER NOT NULL, `iconType` INTEGER NOT NULL, `roomID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      }

      @Override
      public void onUpgrade(@NonNull final SupportSQLiteDatabase db, int oldVersion, int newVersion) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The tracker's triggers make getFiles() emit again after each write.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    };
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "DocFile");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Removes every row but keeps the table; the check above throws when called on the main
    // thread.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `DocFile`");
  }

  @Override
  public FileDAO getDao() {
    if (_fileDAO != null) {
      return _fileDAO;
    } else {
      // A second check under the lock keeps two threads that both saw null from each making a DAO;
      // volatile makes the one written visible to the unlocked read above.
      synchronized(this) {
        if(_fileDAO == null) {
          _fileDAO = new FileDAO_Impl(this);
        }
        return _fileDAO;
      }
    }
  }
}
