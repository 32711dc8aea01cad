/*
 * Defines the model detail request keyed by a parentid String and the View callback that receives
 * the resulting CarInfo.Data.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.CarInfo

interface CarInfoContract {
    interface Presenter {
        /**获取车型详情*/
        fun getCarInfo(parentid: String)
    }

    interface View : BaseView {
        /**获取车型详情*/
        fun getCarInfoRsp(carInfo: CarInfo.Data)
    }
}
