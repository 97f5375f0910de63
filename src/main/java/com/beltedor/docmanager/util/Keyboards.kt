/*
 * Shows or hides the soft keyboard for a view through the system InputMethodManager, doing nothing
 * if that service can't be obtained.
 */
package com.beltedor.docmanager.util

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS
import android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT
import androidx.core.content.ContextCompat

fun showKeyboard(view: View) {
    ContextCompat.getSystemService(
        view.context, InputMethodManager::class.java
    )?.showSoftInput(view, SHOW_IMPLICIT)
}

fun hideKeyboard(view: View) {
    // Hiding goes by the view's window token, not the view itself.
    ContextCompat.getSystemService(view.context, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, HIDE_NOT_ALWAYS)
}
