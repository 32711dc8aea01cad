/*
 * Checks the permissions with ContextCompat. An empty array counts as granted, since all is true
 * on no elements.
 */
package com.pelvera.mycar.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {

    /**
     * True when every one of permissions is granted.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
