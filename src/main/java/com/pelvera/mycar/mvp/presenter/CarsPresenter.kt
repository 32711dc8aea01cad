/*
 * Loads the car brand list, filtered by an isHot string passed straight to mModel.getCarBrandList,
 * and delivers the data list or an error to the attached view.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.CarBrand
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.CarsContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CarsPresenter : BasePresenter<CarsContract.View>(), CarsContract.Presenter {
    override fun getCarsList(isHot: String) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        // Two consumers split the outcomes: replies the stream emits go to the first, and errors
        // it raises go to the second. Each consumer dismisses the loading indicator first.
        val disposable: Disposable = mModel.getCarBrandList(isHot)
                .subscribe(object : Consumer<CarBrand> {
                    override fun accept(t: CarBrand) {
                        mRootView?.let {
                            it.dismissLoading()
                            // Only an exact match with HttpAddress.API_CODE_SUCCESS counts as
                            // success. Otherwise the server's msg and code are passed on
                            // unchanged.
                            if (HttpAddress.API_CODE_SUCCESS == t.code) {//返回成功
                                it.getCarsRsp(t.data)
                            } else {//拦截返回成功但是code不为正确的数据
                                it.onRequestError(t.msg, t.code)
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
