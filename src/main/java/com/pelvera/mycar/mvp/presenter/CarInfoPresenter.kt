/*
 * Fetches car info under a parentid and hands the result, or an error, to the attached view, with
 * a loading indicator shown while the request is open.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.mvp.contract.CarInfoContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CarInfoPresenter : BasePresenter<CarInfoContract.View>(), CarInfoContract.Presenter {
    override fun getCarInfo(parentid: String) {
        // This check runs before the view is touched. The request is then subscribed, and its
        // disposable is registered through addSubscription at the end.
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.getCarInfo(parentid)
                .subscribe(object : Consumer<CarInfo> {
                    override fun accept(t: CarInfo) {
                        mRootView?.let {
                            it.dismissLoading()
                            // Status 0 is the only success, and only result is forwarded. Any
                            // other status sends msg, with that status as the error code.
                            if (t.status == 0) {
                                it.getCarInfoRsp(t.result)
                            } else {
                                it.onRequestError(t.msg, t.status)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mRootView?.let {
                            it.dismissLoading()
                            it.onRequestError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }
}
