package com.beltedor.docmanager.settings

import androidx.lifecycle.ViewModel
import com.beltedor.docmanager.activity.model.ExtensionManager

/**
 * Keeps one ExtensionManager for the settings screen, and it outlives configuration changes.
 */
class SettingsViewModel : ViewModel() {

    var extManager = ExtensionManager()
}
