/*
 * Keeps activity state in a ViewModel, so folders, display flags and the dark-mode choice outlive
 * configuration changes.
 */
package com.beltedor.docmanager.activity.model

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainActivityViewModel : ViewModel(){
    /**
     * One FolderManager per ViewModel, so its cacheRead flag stops a second cache read after the
     * activity is recreated.
     */
    val folderManager = FolderManager()
    val extManager = ExtensionManager()

    var darkMode: Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

    var noType = false

    var showHidden = false
    var showInfo = false

    val backPressed = MutableLiveData(false)
}
