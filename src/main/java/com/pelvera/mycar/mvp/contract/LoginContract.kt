/*
 * Login takes phone and password as plain Strings and answers the View with a UserAccount.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.UserAccount

interface LoginContract {

    interface Presenter {
        /**登录*/
        fun login(phone: String, password: String)
    }

    interface View : BaseView {
        /**登录返回*/
        fun getLoginRsp(account: UserAccount)
    }
}
