/*
 * Saves the logged-in account held in BaseApplication to a file as JSON through FileUtils, and
 * restores it from there. Saving and deleting each start a new thread and return at once. Reading
 * runs on the caller's thread.
 */
package com.pelvera.mycar.utils

import android.content.Context
import android.text.TextUtils
import com.pelvera.mycar.Constants
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.bean.UserAccount

object UserAccountSave {


    fun saveUserAccount(context: Context) {
        Thread{
            // BaseApplication.instance.userAccount must be set before this call, or the !! throws
            // on the worker thread.
            FileUtils.putStringToFile(context,GsonUtils.beanToJson(BaseApplication.instance.userAccount!!),Constants.dirName,Constants.userAccount)
        }.start()
    }

    fun readUserAccount(context: Context) {

        val jsonString = FileUtils.getStringFromFile(context, Constants.dirName, Constants.userAccount)
        if (TextUtils.isEmpty(jsonString)) return
        // A file that does not parse gives no account: the app starts logged out.
        val userAccount =  GsonUtils.jsonToBean(jsonString,UserAccount::class.java)as UserAccount?
        BaseApplication.instance.userAccount=userAccount
    }

    fun delUserAccount(context: Context) {
        Thread{
            FileUtils.deleteFile(context, Constants.dirName, Constants.userAccount)
        }.start()

    }
}
