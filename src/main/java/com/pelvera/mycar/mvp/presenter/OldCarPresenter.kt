/*
 * Loads filtered, paged second-hand car listings and records that a user browsed one, in the same
 * shape as NewCarPresenter but with mileage and yeartype filters added. getSecondCar shows
 * loading, disposes the previous list request, subscribes, then stores the new subscription in
 * listRequest and passes it to addSubscription. saveCarBrowse sends a CarBrowse tagged "secondCar"
 * and discards the result.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.CarBrowse
import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.OldCarContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class OldCarPresenter : BasePresenter<OldCarContract.View>(), OldCarContract.Presenter {

    // The list request in flight: a new one (page 1 of a new filter, or the next page) disposes
    // it, so a stale reply is never judged by the newer request's page.
    private var listRequest: Disposable? = null

    override fun getSecondCar(
        keyword: String, mileage: String, yeartype: String,
        startPrice: String, endPrice: String, page: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        // Disposing before subscribing leaves only the latest list request's handlers able to
        // reach the view. The discarded request never runs dismissLoading, which leaves that to
        // the new one.
        listRequest?.dispose()
        val disposable = mModel.getSecondCarList(keyword, mileage, yeartype, startPrice, endPrice, page)
            .subscribe(Consumer<SecondCarData> {
                mRootView?.apply {
                    dismissLoading()
                    if (HttpAddress.API_CODE_SUCCESS == it.code) {
                        getSecondCarRsp(it.data)
                    } else {
                        onRequestError(it.msg, it.code)
                    }
                }
            }, Consumer<Throwable> {
                mRootView?.apply {
                    dismissLoading()
                    onRequestError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        // It is assigned after subscribe returns, so the next call to getSecondCar finds this
        // request to dispose.
        listRequest = disposable
        addSubscription(disposable)
    }

    override fun saveCarBrowse(userId: Int, id: Int) {
        checkViewAttached()
        val browse = CarBrowse(userId,id,"secondCar")
        val disposable = mModel.saveCarBrowse(browse).subscribe(Consumer<BaseData>{
            mRootView?.apply {

            }
        },Consumer<Throwable>{
            mRootView?.apply {

            }
        })
        addSubscription(disposable)
    }
}
