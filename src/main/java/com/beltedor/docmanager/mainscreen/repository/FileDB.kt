/*
 * Provides a single process-wide Room database file named files holding the DocFile table, built
 * on the first getDatabase call.
 */
package com.beltedor.docmanager.mainscreen.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [DocFile::class], version = 1, exportSchema = false)
abstract class FileDB : RoomDatabase() {

    abstract val dao : FileDAO
}

private lateinit var database: FileDB

fun getDatabase(context: Context): FileDB {
    // The lock lets only one of several concurrent first calls build the instance;
    // applicationContext keeps an Activity from being held.
    synchronized(FileDB::class.java) {
        if(!::database.isInitialized) {
            database = Room.databaseBuilder(context.applicationContext, FileDB::class.java, "files").build()
        }
    }
    return database
}
