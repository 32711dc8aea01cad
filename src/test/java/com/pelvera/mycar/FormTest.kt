/*
 * Fills the login and register forms under Robolectric through submit and checks the toast each
 * wrong field gives, then that no user account was stored.
 */
package com.pelvera.mycar

import android.view.View
import android.widget.EditText
import com.pelvera.mycar.activity.LoginActivity
import com.pelvera.mycar.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The login and register forms' own checks: nothing is sent while a field is wrong. */
@RunWith(RobolectricTestRunner::class)
class FormTest {
    private fun openLogin(): LoginActivity = AppRunner.openLogin(AppRunner.startAccepted())

    /**
     * Fields not listed keep their earlier text, so each register step below sets only what
     * changes from the step before; the toast is read after settle(200).
     */
    private fun submit(activity: android.app.Activity, button: Int, vararg fields: Pair<Int, String>): String? {
        for ((id, text) in fields) activity.findViewById<EditText>(id).setText(text)
        activity.findViewById<View>(button).performClick()
        AppRunner.settle(200)
        return AppRunner.lastToast()
    }

    @Test
    fun loginNeedsAccountAndPassword() {
        val login = openLogin()
        assertEquals("账号不能为空！", submit(login, R.id.btn_login, R.id.et_account to "", R.id.et_password to "x"))
        // A filled account makes the password the check that fails.
        assertEquals("密码不能为空!", submit(login, R.id.btn_login, R.id.et_account to "13800000001", R.id.et_password to ""))
        assertNull(com.pelvera.mycar.base.BaseApplication.instance.userAccount)
    }

    @Test
    fun registerChecksEachFieldAndMatchingPasswords() {
        val login = openLogin()
        login.findViewById<View>(R.id.tv_register).performClick()
        val register = AppRunner.follow(login, RegisterActivity::class.java)
        val phone = AppRunner.freshPhone()
        assertEquals("手机号不能为空！", submit(register, R.id.btn_register, R.id.et_account to ""))
        assertEquals("密码不能为空!", submit(register, R.id.btn_register, R.id.et_account to phone, R.id.et_password to ""))
        // The account field still holds phone from the step before, so only the confirmation is
        // empty here; the next step sets abd against abc to reach the mismatch.
        assertEquals("确认密码不能为空", submit(register, R.id.btn_register, R.id.et_password to "abc", R.id.et_password_again to ""))
        assertEquals("两次密码不相同", submit(register, R.id.btn_register, R.id.et_password_again to "abd"))
        // Queued main-thread work is run before the last check, so a login started by any of the
        // submits would already have set userAccount.
        ShadowLooper.idleMainLooper()
        assertNull(com.pelvera.mycar.base.BaseApplication.instance.userAccount)
    }
}
