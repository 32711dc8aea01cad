/*
 * Shared string constants: two file names, a directory path and two keys.
 */
package com.pelvera.mycar

object Constants {
    val spFileName = "myCars_app"
    val dirName = "/com.pelvera.mycar/account/"
    val userAccount = "userAccount.txt"
    val appVersion = "appVersion"
    val isCheckPrivacy = "isCheckPrivacy"
}
