/*
 * Requests the series under a parent id and hands the view the whole list, an ArrayList of
 * CarTypeData.Data, in one callback.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.CarTypeData
import java.util.ArrayList

interface CarTypeContract {
    interface Presenter {
        /**获取车系*/
        fun getCarType(parentid: String)
    }

    interface View : BaseView {
        /**获取车系*/
        fun getCarTypeRsp(carType: ArrayList<CarTypeData.Data>)
    }
}
