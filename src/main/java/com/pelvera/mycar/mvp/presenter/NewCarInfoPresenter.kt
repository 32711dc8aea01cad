/*
 * Checks and changes whether a car is collected for a user. On the success code the whole BaseData
 * reply is forwarded to the view; otherwise its msg and code are reported. isCollect runs with no
 * loading indicator, so neither of its handlers dismisses one, while collect shows and dismisses
 * one around its request. Both hand their subscription to addSubscription.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.NewCarInfoContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class NewCarInfoPresenter : BasePresenter<NewCarInfoContract.View>(), NewCarInfoContract.Presenter {

    override fun isCollect(userId: Int, carId: Int, type: String) {
        checkViewAttached()
        // The safe call drops a reply that arrives while mRootView is null.
        val disposable = mModel.isCollectCar(userId,carId,type).subscribe(Consumer<BaseData>{
            mRootView?.apply {
                if(HttpAddress.API_CODE_SUCCESS==it.code){
                    isCollectRsp(it)
                }else{
                    onRequestError(it.msg,it.code)
                }
            }
        },Consumer<Throwable>{
            mRootView?.apply {
                onRequestError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun collect(userId: Int, carId: Int, type: String) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        val disposable = mModel.collectCar(userId,carId,type).subscribe(Consumer<BaseData>{
            mRootView?.apply {
                dismissLoading()
                // Loading is dismissed before the code is judged, so a reply with any other code
                // still ends the indicator before the error is reported.
                if(HttpAddress.API_CODE_SUCCESS==it.code){
                    collectRsp(it)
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
        addSubscription(disposable)
    }

}
