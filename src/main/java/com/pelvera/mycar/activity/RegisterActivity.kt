/*
 * One screen handles both account registration and password reset, picked by the "action" extra
 * that startRegisterActivity puts on the intent. initData reads that extra, and initView sets the
 * title and button text to match and requests permissions. The click handler checks the input
 * fields and then calls the presenter. The presenter is attached when the activity is built and
 * detached in onDestroy. It answers through getRegisterRsp, which saves the account, broadcasts
 * login success and closes the login screen, or through getRestPsw, which shows the message and
 * finishes.
 */
package com.pelvera.mycar.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.UserAccount
import com.pelvera.mycar.eventbus.LoginSuccessBean
import com.pelvera.mycar.mvp.contract.RegisterContract
import com.pelvera.mycar.mvp.presenter.RegisterPresenter
import com.pelvera.mycar.permission.PermissionHelper
import com.pelvera.mycar.permission.PermissionInterface
import com.pelvera.mycar.utils.UserAccountSave
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseActivity(),RegisterContract.View ,PermissionInterface{
    /**
     * Register mode is the default until initData overwrites it with the intent extra.
     */
    private var action:String=ACTION_REGISTER
    private val presenter=RegisterPresenter()
    private var permissionHelper: PermissionHelper?=null
    /**
     * Attaching in init binds the presenter to this view from construction, before onCreate runs;
     * onDestroy undoes it.
     */
    init {
        presenter.attachView(this)
    }
    companion object {
        val ACTION_REGISTER="register"
        val ACTION_RESET_PSW="resetPsw"
        /**
         * Pass ACTION_REGISTER or ACTION_RESET_PSW; any other string leaves the title and button
         * text unset, and the button then only runs the field checks.
         */
        public fun startRegisterActivity(context: Context, action:String){
            val intent=Intent(context,RegisterActivity::class.java)
            intent.putExtra("action",action)
            context.startActivity(intent)
        }
    }
    override fun layoutId(): Int {
       return R.layout.activity_register
    }

    override fun initData() {
        action=intent.getStringExtra("action")
    }

    override fun initView() {
        btn_register.setOnClickListener(this)
        if(TextUtils.equals(action, ACTION_REGISTER)){
            setTitleContent("注册")
            btn_register.text="注册"
        }
        if(TextUtils.equals(action, ACTION_RESET_PSW)){
            setTitleContent("重置密码")
            btn_register.text="重置密码"
        }
        permissionHelper= PermissionHelper(this,this)
        permissionHelper?.requestPermissions()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_register->{
                // The checks run in order and stop at the first failure with a toast: empty
                // account, empty password, empty confirmation, then a mismatch; for example "abc"
                // against "abd" passes the three empty checks and stops at the mismatch.
                val account=et_account.text.toString()
                if(account.length==0){
                    showToast(this, "手机号不能为空！")
                    return
                }
                val psw=et_password.text.toString()
                if(psw.length==0){
                    showToast(this,"密码不能为空!")
                    return
                }
                val ageainPsw=et_password_again.text.toString()
                if(ageainPsw.length==0){
                    showToast(this,"确认密码不能为空")
                    return
                }
                if(!TextUtils.equals(ageainPsw,psw)){
                    showToast(this,"两次密码不相同")
                    return
                }
                if(TextUtils.equals(action, ACTION_REGISTER)){
                    presenter.register(account,psw)
                }
                if(TextUtils.equals(action, ACTION_RESET_PSW)){
                    presenter.resetPsw(account,psw)
                }
            }
        }
    }

    /**
     * PermissionHelper requests these in initView; both result callbacks are empty, so the screen
     * behaves the same whether or not they are granted.
     */
    override val permissions: Array<String> get() {
        return arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    override val permissionsRequestCode: Int get() {
        return 10000
    }

    override fun requestPermissionsSuccess() {
    }

    override fun requestPermissionsFail() {
    }

    /**
     * The account is set on the application before UserAccountSave runs, the login event is
     * posted, and the activity held in LoginActivity.activity is dropped from the application's
     * list before this screen finishes.
     */
    override fun getRegisterRsp(account: UserAccount) {
        BaseApplication.instance.userAccount=account
        UserAccountSave.saveUserAccount(this)
        //发送登录成功信息
        EventBus.getDefault().post(LoginSuccessBean())
        BaseApplication.instance.removeActivity(LoginActivity.activity)
        finish()
    }

    override fun getRestPsw(msg: String) {
        showToast(this,msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
