package com.beltedor.docmanager.mainscreen.repository

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface FileDAO {

    @Insert
    fun insertFiles( vararg files: DocFile )

    @Delete
    fun delete( docFile: DocFile )

    @Update
    fun update( docFile: DocFile )

    /**
     * Room re-runs this query and emits again whenever the DocFile table changes.
     */
    @Query("SELECT * FROM DocFile ORDER BY lastModified DESC")
    fun getFiles(): LiveData<Array<DocFile>>

    @Query("DELETE FROM DocFile")
    fun clear()

    // Clears and inserts within a single transaction
    @Transaction
    fun replaceAll(vararg files: DocFile) {
        // Both steps commit together, so a failing insert leaves the old rows in place.
        clear()
        insertFiles(*files)
    }
}
