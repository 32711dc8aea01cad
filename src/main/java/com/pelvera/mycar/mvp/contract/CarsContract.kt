/*
 * Brand list request that takes its isHot flag as a String, answered through a single View
 * callback carrying the list.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.CarBrand
import java.util.ArrayList

interface CarsContract {
    interface Presenter {
        /**获取汽车品牌列表*/
        fun getCarsList(isHot: String)
    }

    interface View : BaseView {
        /**获取汽车品牌列表返回*/
        fun getCarsRsp(cars: ArrayList<CarBrand.Data>)
    }
}
