/*
 * Lets callers check a permission with a Context and request it through a Fragment.
 */
package com.beltedor.docmanager.mainscreen.permission

import android.content.Context
import androidx.fragment.app.Fragment

interface PermissionManager {

    fun hasPermission(context: Context): Boolean
    fun requestPermission(fragment: Fragment)
}
