package com.pelvera.mycar.permission

/**
 * A screen that asks for permissions through PermissionHelper.
 */
interface PermissionInterface {

    /** The permissions to ask for. */
    val permissions: Array<String>

    /** The request code passed to the system and expected back. */
    val permissionsRequestCode: Int

    /** All permissions are granted. */
    fun requestPermissionsSuccess()

    /** At least one permission was refused. */
    fun requestPermissionsFail()
}
