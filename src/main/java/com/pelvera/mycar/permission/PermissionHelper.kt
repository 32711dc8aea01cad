package com.pelvera.mycar.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * Asks for the permissions of permissionInterface and reports the outcome to it. The activity
 * hands its onRequestPermissionsResult to requestPermissionsResult.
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

    /**
     * Returns true when requestCode is this helper's, after calling success or fail.
     */
    fun requestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != permissionInterface.permissionsRequestCode) return false
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            permissionInterface.requestPermissionsSuccess()
        } else {
            permissionInterface.requestPermissionsFail()
        }
        return true
    }
}
