/*
 * Registration and password reset both take a phone and password; registration answers with a
 * UserAccount, while reset answers the View with only a message String.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.UserAccount

interface RegisterContract {
    interface Presenter {
        /**注册*/
        fun register(phone: String, password: String)
        /**重置密码*/
        fun resetPsw(phone: String, password: String)
    }

    interface View : BaseView {
        /**注册返回*/
        fun getRegisterRsp(account: UserAccount)
        /**重置密码*/
        fun getRestPsw(msg: String)
    }
}
