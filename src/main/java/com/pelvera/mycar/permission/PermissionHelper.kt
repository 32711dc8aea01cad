package com.pelvera.mycar.permission

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Asks for the permissions of permissionInterface; reports success at once when all are granted.
 */
class PermissionHelper(
    private val activity: Activity,
    private val permissionInterface: PermissionInterface
) {

    /**
     * Reports success at once when everything is already granted; otherwise asks the system for
     * the missing permissions.
     */
    fun requestPermissions() {
        val missing = permissionInterface.permissions
            .filter { !PermissionUtil.hasPermissions(activity, arrayOf(it)) }
        if (missing.isEmpty()) {
            permissionInterface.requestPermissionsSuccess()
        } else {
            ActivityCompat.requestPermissions(
                activity, missing.toTypedArray(), permissionInterface.permissionsRequestCode
            )
        }
    }
}
