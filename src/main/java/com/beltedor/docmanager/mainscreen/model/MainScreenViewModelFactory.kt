/*
 * Builds a MainScreenViewModel for ViewModelProvider from the extension manager, folder manager
 * and context given here.
 */
package com.beltedor.docmanager.mainscreen.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.beltedor.docmanager.activity.model.ExtensionManager
import com.beltedor.docmanager.activity.model.FolderManager

class MainScreenViewModelFactory(private val extManager: ExtensionManager,
private val folderManager: FolderManager,val context: Context)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // This passes for MainScreenViewModel or any supertype of it, such as ViewModel. Every
        // other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MainScreenViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MainScreenViewModel(extManager, folderManager, context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
