package com.beltedor.docmanager.mainscreen.repository

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing DocFile's columns requires raising this version with a migration.
 */
@Database(entities = [DocFile::class], version = 1, exportSchema = false)
abstract class FileDB : RoomDatabase() {

    abstract val dao : FileDAO
}
