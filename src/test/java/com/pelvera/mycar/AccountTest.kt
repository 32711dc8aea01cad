/*
 * Robolectric tests that drive the account screens by typing into fields and tapping views. They
 * then check toasts, BaseApplication.instance.userAccount, the login name on the fourth tab and
 * the stored account file. Replies that arrive later are awaited with waitUntil on a condition,
 * while checks made on the spot are asserted at once. The first two tests rely on a fixed phone
 * that is already registered with password 123456. The others register a new one from
 * AppRunner.freshPhone().
 */
package com.pelvera.mycar

import android.Manifest
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelvera.mycar.AppRunner.tap
import com.pelvera.mycar.AppRunner.type
import com.pelvera.mycar.AppRunner.waitUntil
import com.pelvera.mycar.activity.LoginActivity
import com.pelvera.mycar.activity.MainActivity
import com.pelvera.mycar.activity.RegisterActivity
import com.pelvera.mycar.activity.SettingActivity
import com.pelvera.mycar.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The two storage permissions. Tests that wait for the account file grant them first.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * A getter, so the path is rebuilt from the app's external files directory on each use.
     */
    private val accountFile get() = File(app.getExternalFilesDir(null).toString() + Constants.dirName, Constants.userAccount)

    private fun loginName(main: MainActivity): String {
        // The name is read from a view on tab index 3, so that tab is selected first.
        AppRunner.tapTab(main.findViewById(R.id.tab_layout), 3)
        return main.findViewById<TextView>(R.id.tv_login_name).text.toString()
    }

    /**
     * The same screen serves both registering and resetting a password; only its title differs.
     */
    private fun fillRegister(reg: RegisterActivity, phone: String, psw: String, again: String) {
        type(reg, R.id.et_account, phone); type(reg, R.id.et_password, psw); type(reg, R.id.et_password_again, again)
        tap(reg, R.id.btn_register)
    }

    private fun logIn(login: LoginActivity, phone: String, psw: String) {
        type(login, R.id.et_account, phone); type(login, R.id.et_password, psw)
        tap(login, R.id.btn_login)
    }

    @Test
    fun logInFromMine() {
        val main = AppRunner.startAccepted()
        assertEquals("登录/注册", loginName(main))
        val login = AppRunner.openLogin(main)
        // The screen asks for storage and phone through PermissionHelper, and the user grants them.
        val asked = shadowOf(login).lastRequestedPermission
        // The exact request code and order are asserted: the two storage permissions, then phone
        // state, in a single request.
        assertEquals(10000, asked.requestCode)
        assertEquals(storage.toList() + Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions.toList())
        // Granting exactly what was asked for lets the login screen go on as if the user accepted.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)

        val password = login.findViewById<EditText>(R.id.et_password)
        // Each tap toggles the password between visible text and hidden password input types.
        tap(login, R.id.iv_see_password)
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        tap(login, R.id.iv_see_password)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType)

        logIn(login, "13800000001", "bad")
        waitUntil("the server's msg") { AppRunner.lastToast() == "密码错误" }
        // A refused login leaves no account in memory.
        assertNull(BaseApplication.instance.userAccount)
        logIn(login, "13800000001", "123456")
        waitUntil("logged in") { login.isFinishing }
        assertEquals("13800000001", main.findViewById<TextView>(R.id.tv_login_name).text.toString())
        // The file is written after the login screen has finished, so it gets its own wait.
        waitUntil("account file written") { accountFile.length() > 0 }
        assertTrue(accountFile.readText().contains("13800000001"))
    }

    @Test
    fun registerLogsTheNewAccountIn() {
        val main = AppRunner.startAccepted()
        val login = AppRunner.openLogin(main)
        tap(login, R.id.tv_register)
        val reg = AppRunner.follow(login, RegisterActivity::class.java)
        assertEquals("注册", reg.findViewById<TextView>(R.id.tv_title).text.toString())
        fillRegister(reg, "13800000001", "pw1", "pw1")
        // An already registered phone is refused and the register screen stays open.
        waitUntil("refusal") { AppRunner.lastToast() == "该手机号已注册" }
        assertFalse(reg.isFinishing)
        val phone = AppRunner.freshPhone()
        fillRegister(reg, phone, "pw1", "pw1")
        waitUntil("registered") { reg.isFinishing }
        // A successful registration also finishes the login screen that opened it, and logs the
        // new account in.
        assertTrue(login.isFinishing)
        assertEquals(phone, BaseApplication.instance.userAccount!!.phone)
        assertEquals(phone, main.findViewById<TextView>(R.id.tv_login_name).text.toString())
    }

    @Test
    fun resetPasswordThenOnlyTheNewOneLogsIn() {
        val phone = AppRunner.freshPhone()
        val main = AppRunner.startRegistered(phone, "old111")
        tap(main, R.id.cmv_setting)
        val settings = AppRunner.follow(main, SettingActivity::class.java)
        tap(settings, R.id.cmv_reset_psw)
        val reset = AppRunner.follow(settings, RegisterActivity::class.java)
        assertEquals("重置密码", reset.findViewById<TextView>(R.id.tv_title).text.toString())
        fillRegister(reset, phone, "new222", "new333")
        // The mismatch is asserted at once, without waitUntil, so it is caught before any reply is
        // awaited.
        assertEquals("两次密码不相同", AppRunner.lastToast())
        fillRegister(reset, phone, "new222", "new222")
        waitUntil("reset") { reset.isFinishing }
        assertEquals("修改密码成功", AppRunner.lastToast())

        LoginActivity.startLoginActivity(main, false)
        val login = AppRunner.follow(main, LoginActivity::class.java)
        logIn(login, phone, "old111")
        // The old password is refused before the new one is tried, so both sides of the reset are
        // checked.
        waitUntil("old password refused") { AppRunner.lastToast() == "密码错误" }
        logIn(login, phone, "new222")
        waitUntil("logged in") { login.isFinishing }
    }

    @Test
    fun logOutClearsMemoryAndFile() {
        // Storage is granted so the account file is written and its deletion can be observed.
        shadowOf(app).grantPermissions(*storage)
        val main = AppRunner.startRegistered()
        waitUntil("account file written") { accountFile.length() > 0 }
        tap(main, R.id.cmv_setting)
        val settings = AppRunner.follow(main, SettingActivity::class.java)
        tap(settings, R.id.cmv_quit_app)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        // The negative button keeps the account.
        assertNotNull(BaseApplication.instance.userAccount)
        tap(settings, R.id.cmv_quit_app)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertNull(BaseApplication.instance.userAccount)
        // Confirming quit clears the account and finishes both the main and the settings screens.
        assertTrue(main.isFinishing && settings.isFinishing)
        waitUntil("account file deleted") { !accountFile.exists() }
        assertEquals("登录/注册", loginName(AppRunner.follow(settings, MainActivity::class.java)))
    }

    @Test
    fun storedAccountSurvivesRestart() {
        shadowOf(app).grantPermissions(*storage)
        val phone = AppRunner.freshPhone()
        AppRunner.startRegistered(phone)
        waitUntil("account file written") { accountFile.length() > 0 }
        // A restart: a new application attached to the same storage runs onCreate, then the app starts again.
        fun restart(): MainActivity {
            val restarted = BaseApplication()
            // attach is not public API, so it is called by reflection with the running app's base
            // context, letting the new instance read the same files.
            ReflectionHelpers.callInstanceMethod<Any>(restarted, "attach", ClassParameter.from(Context::class.java, app.baseContext))
            restarted.onCreate()
            return AppRunner.start().get()
        }
        assertEquals(phone, loginName(restart()))

        // A stored account that does not parse starts the app logged out.
        accountFile.writeText("{\"id\":")
        // The truncated JSON written just above is what makes the stored account unparseable here.
        assertEquals("登录/注册", loginName(restart()))
    }
}
