/*
 * Requests the car type list under a parentid and routes the reply to the attached view, closing
 * the loading indicator before either outcome.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.CarTypeData
import com.pelvera.mycar.mvp.contract.CarTypeContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CarTypePresenter  : BasePresenter<CarTypeContract.View>(), CarTypeContract.Presenter {
    override fun getCarType(parentid: String) {
        checkViewAttached()

        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.getCarTypeList(parentid)
                .subscribe(object : Consumer<CarTypeData> {
                    override fun accept(t: CarTypeData) {
                        mRootView?.let {
                            // Dismissing before the status test keeps the indicator from staying
                            // up when the reply carries an error status.
                            it.dismissLoading()
                            if (t.status == 0) {
                                it.getCarTypeRsp(t.result)
                            } else {
                                it.onRequestError(t.msg, t.status)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Errors raised by the stream land here instead of in the first consumer.
                        // ExceptionHandle turns them into a message, and the view gets it only if
                        // it is still set.
                        mRootView?.let {
                            it.dismissLoading()
                            it.onRequestError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }
}
