/*
 * Fetches one page of a user's news browse history for the view. It shows a loading indicator and
 * dismisses it on any outcome. The reply's data is passed on when its code equals
 * HttpAddress.API_CODE_SUCCESS; otherwise the reply's msg and code are reported, or, for a thrown
 * error, the text and code from ExceptionHandle.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.NewsBrowseData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.NewsBrowseContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class NewsBrowsePresenter : BasePresenter<NewsBrowseContract.View>(),NewsBrowseContract.Presenter{

    /**
     * userId arrives as a String and goes to mModel.getNewsBrowses unchanged, with page alongside.
     */
    override fun getNewsBrowse(userId: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        val disposable = mModel.getNewsBrowses(userId,page)
            .subscribe(Consumer<NewsBrowseData>{
                mRootView?.apply {
                    dismissLoading()
                    if(HttpAddress.API_CODE_SUCCESS==it.code){
                        getNewsBrowseRsp(it.data)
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
