/*
 * Signs a user in with phone and password. It shows a fixed loading text, then dismisses it on
 * every outcome. When the reply's code equals HttpAddress.API_CODE_SUCCESS, the reply's data goes
 * to the view; otherwise the reply's own msg and code are reported, and a thrown error goes
 * through ExceptionHandle.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.LoginData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.LoginContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class LoginPresenter : BasePresenter<LoginContract.View>(),LoginContract.Presenter {

    override fun login(phone: String, password: String) {
        checkViewAttached()
        mRootView?.apply {
            showLoading("登录中...")
        }

        val disposable=mModel.login(phone,password).subscribe(Consumer<LoginData>{
            mRootView?.apply {
                dismissLoading()
                if(HttpAddress.API_CODE_SUCCESS==it.code){
                    getLoginRsp(it.data)
                }else{
                    onRequestError(it.msg,it.code)
                }
            }
        }, Consumer<Throwable>{
            mRootView?.apply {
                dismissLoading()
                // Arguments run left to right, so errorCode is read after handleException(it).
                onRequestError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

}
