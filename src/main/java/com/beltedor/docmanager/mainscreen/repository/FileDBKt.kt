@file:JvmName("FileDBKt")

package com.beltedor.docmanager.mainscreen.repository

import android.content.Context
import androidx.room.Room

private lateinit var database: FileDB

fun getDatabase(context: Context): FileDB {
    // Locking ensures concurrent first calls build only one database.
    synchronized(FileDB::class.java) {
        if(!::database.isInitialized) {
            database = Room.databaseBuilder(context.applicationContext, FileDB::class.java, "files").build()
        }
    }
    return database
}
