/*
 * Settings screen with two entries: one opens RegisterActivity in password-reset mode, and the
 * other asks for confirmation in a MaterialDialog before logging out.
 */
package com.pelvera.mycar.activity

import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.utils.UserAccountSave
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingActivity : BaseActivity(){
    override fun layoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initData() {
        setTitleContent("系统设置")
    }

    override fun initView() {
        cmv_reset_psw.setOnClickListener(this)
        cmv_quit_app.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.cmv_reset_psw->{
                RegisterActivity.startRegisterActivity(this,RegisterActivity.ACTION_RESET_PSW)
            }
            R.id.cmv_quit_app->{
                MaterialDialog.Builder(this)
                        .title("退出登录")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(object:MaterialDialog.SingleButtonCallback{
                            // Logging out clears the in-memory account and deletes the saved copy.
                            // It then removes every activity the application tracks and opens
                            // MainActivity, so navigation starts again from the main screen.
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                BaseApplication.instance.userAccount=null
                                UserAccountSave.delUserAccount(this@SettingActivity)
                                BaseApplication.instance.removeAllActivity()
                                startActivity(MainActivity::class.java)
                            }
                        }).show()
            }
        }
    }
}
