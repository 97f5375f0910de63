package com.beltedor.docmanager.mainscreen.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.beltedor.docmanager.BuildConfig

class NewPermissionManager : PermissionManager {

    override fun hasPermission(context: Context): Boolean {
        // Needs API 30 or later; this access is granted only from the settings screens opened
        // below.
        return Environment.isExternalStorageManager()
    }

    override fun requestPermission(fragment: Fragment) {
        // Attempt to launch settings application for all files permission for this application
        // If it fails instead show the settings page listing all applications.
        try {
            fragment.startActivity(
                Intent().apply {
                    action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                    // The package URI points the settings screen at this app's own entry.
                    data = Uri.parse("package:${BuildConfig.APPLICATION_ID}")
                }
            )
        } catch (exception: Throwable) {
            // Opens the list of all apps, where the user must find this one.
            fragment.startActivity(
                Intent().apply {
                    action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                }
            )
        }
    }
}
