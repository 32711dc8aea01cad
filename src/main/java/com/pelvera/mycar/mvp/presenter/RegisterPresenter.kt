/*
 * Runs the register and password-reset requests for the attached view. Each call shows a loading
 * message, subscribes to the model request, then dismisses the loading message and hands the view
 * either the result or an error message with its code.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.RegisterContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

class RegisterPresenter : BasePresenter<RegisterContract.View>(), RegisterContract.Presenter {
    /**
     * 注册
     */
    override fun register(phone: String, password: String) {
        // Requires an attached view; the callbacks still read mRootView with ?., so a view that is
        // gone by reply time gets nothing.
        checkViewAttached()
        mRootView?.showLoading("注册中...")
        val disposable = mModel.register(phone, password)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        // Only HttpAddress.API_CODE_SUCCESS counts as success; any other code
                        // reaches onRequestError with the server's message and code.
                        if (HttpAddress.API_CODE_SUCCESS == it.code) {
                            getRegisterRsp(it.data)
                        } else {
                            onRequestError(it.msg, it.code)
                        }
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        // Arguments are evaluated left to right, so handleException runs before
                        // ExceptionHandle.errorCode is read.
                        onRequestError(ExceptionHandle.handleException(it),
                                ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun resetPsw(phone: String, password: String) {
        checkViewAttached()
        mRootView?.showLoading("修改密码中...")
        val disposable = mModel.resetPsw(phone, password)
                .subscribe({
                    mRootView?.apply {
                        dismissLoading()
                        if (HttpAddress.API_CODE_SUCCESS == it.code) {
                            // On success the view gets a fixed message, not the reply's data.
                            getRestPsw("修改密码成功")
                        } else {
                            onRequestError(it.msg, it.code)
                        }
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        onRequestError(ExceptionHandle.handleException(it),
                                ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}
