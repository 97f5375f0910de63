/*
 * Checks and requests write access to shared external storage through the runtime permission
 * dialog, implementing PermissionManager.
 */
package com.beltedor.docmanager.mainscreen.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

class LegacyPermissionManager : PermissionManager {

    val permissionRequestCode : Int = 100

    override fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestPermission(fragment: Fragment) {
        // The user's answer comes back to the fragment's onRequestPermissionsResult tagged with
        // permissionRequestCode (100), which that callback must match.
        fragment.requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            permissionRequestCode
        )
    }
}
