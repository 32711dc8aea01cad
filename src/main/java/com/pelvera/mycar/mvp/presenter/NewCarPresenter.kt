/*
 * Loads filtered, paged new-car listings for the view and records that a user browsed a new car.
 * getNewCars shows loading, disposes any earlier list request, subscribes, then stores the new
 * subscription both in listRequest and through addSubscription. Replies with the success code
 * reach getNewCarRsp; other codes and thrown errors reach onRequestError. saveCarBrowse builds a
 * CarBrowse tagged "newCar" and ignores its outcome.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.CarBrowse
import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.NewCarContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class NewCarPresenter : BasePresenter<NewCarContract.View>(), NewCarContract.Presenter {

    // The list request in flight: a new one (page 1 of a new filter, or the next page) disposes
    // it, so a stale reply is never judged by the newer request's page.
    private var listRequest: Disposable? = null

    override fun getNewCars(keyword: String, sizetype: String, startPrice: String, endPrice: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        // A disposed request's handlers never run, so its dismissLoading is skipped too, and the
        // new request's handlers dismiss the indicator shown just above. On the first call
        // listRequest is null and nothing happens.
        listRequest?.dispose()
        val disposable = mModel.getNewCarList(keyword,sizetype,startPrice,endPrice,page)
            .subscribe(Consumer<NewCarData> {
                mRootView?.apply {
                    dismissLoading()
                    if(HttpAddress.API_CODE_SUCCESS==it.code){
                        getNewCarRsp(it.data)
                    }else{
                        onRequestError(it.msg,it.code)
                    }
                }
            },Consumer<Throwable>{
                mRootView?.apply {
                    dismissLoading()
                    onRequestError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }
            })
        listRequest = disposable
        addSubscription(disposable)
    }

    override fun saveCarBrowse(userId: Int, id: Int) {
        checkViewAttached()
        // The type string is the only difference from OldCarPresenter.saveCarBrowse, which passes
        // "secondCar".
        val browse = CarBrowse(userId,id,"newCar")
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
