/*
 * Collects an account and password, rejects either one when empty, and passes them to a
 * LoginPresenter, which answers through getLoginRsp. The presenter is attached in the initializer,
 * before any lifecycle callback runs, and detached in onDestroy. The isLogin extra is read in
 * initData and decides what happens after success. With true, every tracked activity is cleared
 * and MainActivity starts. With false, only this screen closes. Each time the view is set up, a
 * permission request also starts through PermissionHelper, with this class as its
 * PermissionInterface.
 */
package com.pelvera.mycar.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.UserAccount
import com.pelvera.mycar.eventbus.LoginSuccessBean
import com.pelvera.mycar.mvp.contract.LoginContract
import com.pelvera.mycar.mvp.presenter.LoginPresenter
import com.pelvera.mycar.permission.PermissionHelper
import com.pelvera.mycar.permission.PermissionInterface
import com.pelvera.mycar.utils.UserAccountSave

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity(), LoginContract.View, PermissionInterface, View.OnClickListener {
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Defaults to true and is overwritten in initData; it also stays true when the starting intent
     * carries no "isLogin" extra.
     */
    private var isLogin = true
    private val presenter = LoginPresenter()

    /**
     * Attaching during construction means the view is set before any click can reach
     * presenter.login.
     */
    init {
        presenter.attachView(this)
    }

    companion object {
        /**
         * Set in initView to the most recent instance; Delegates.notNull throws if this is read
         * before the first assignment.
         */
        var activity by Delegates.notNull<Activity>()
        /**
         * Pass true for the full login flow, which leads into MainActivity, or false to return to
         * the caller once login succeeds.
         */
        fun startLoginActivity(context: Context, isLogin:Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("isLogin", isLogin)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        isLogin = intent.getBooleanExtra("isLogin", true)
    }

    override fun initView() {
        activity = this
        iv_see_password.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_reset_psw.setOnClickListener(this)
        tv_register.setOnClickListener(this)

        permissionHelper = PermissionHelper(this, this)
        permissionHelper.requestPermissions()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_see_password -> {
                setpasswordVisibility()
            }
            R.id.tv_register -> {
                RegisterActivity.startRegisterActivity(this, RegisterActivity.ACTION_REGISTER)
            }
            R.id.btn_login -> {
                login()
            }
            R.id.tv_reset_psw -> {
                RegisterActivity.startRegisterActivity(this, RegisterActivity.ACTION_RESET_PSW)
            }
        }
    }

    /**
     * The icon's selected state is the only record of visibility: selected shows plain text,
     * unselected masks it. Masking needs TYPE_CLASS_TEXT combined with the password variation.
     */
    private fun setpasswordVisibility() {
        if (iv_see_password.isSelected) {
            iv_see_password.isSelected = false
            et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
        } else {
            iv_see_password.isSelected = true
            et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }
    }

    /**
     * Checks run in order and return after the first toast, so only one message appears.
     * Whitespace-only input is not empty and passes.
     */
    private fun login() {
        if (et_account.text.toString().isEmpty()) {
            showToast(this, "账号不能为空！")
            return
        }
        if (et_password.text.toString().isEmpty()) {
            showToast(this, "密码不能为空!")
            return
        }
        presenter.login(et_account.text.toString(), et_password.text.toString())
    }

    /**
     * 登录成功
     */
    override fun getLoginRsp(account: UserAccount) {
        // The account is placed on the application before saveUserAccount, which receives only
        // this context.
        BaseApplication.instance.userAccount =account
        UserAccountSave.saveUserAccount(this)
        // Posted before any navigation, so subscribers are told while the earlier screens still
        // exist.
        EventBus.getDefault().post(LoginSuccessBean())
        if (isLogin) {
            // Clears the back stack first, so MainActivity becomes the only screen.
            BaseApplication.instance.removeAllActivity()
            startActivity(MainActivity::class.java)
        } else finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into a destroyed view.
        presenter.detachView()
    }

    /**
     * 进入页面判断权限
     */
    override val permissions: Array<String>
        get() = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)

    override val permissionsRequestCode: Int
        get() = 10000

    override fun requestPermissionsFail() {

    }

    override fun requestPermissionsSuccess() {

    }

    override fun layoutId(): Int = R.layout.activity_login


}
