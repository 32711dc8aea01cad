/*
 * Same request shape as the collected new car contract, with userId, page and type, but the View
 * receives SecondCarData.SecondCar items.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.SecondCarData
import java.util.ArrayList

interface CollectSecondCarContract {

    interface Presenter {
        /**获取收藏的二手车*/
        fun getCollectSecondCars(userId: Int, page: Int, type: String)
    }

    interface View : BaseView {
        /**获取收藏的二手车返回*/
        fun getCollectSecondCarRsp(secondCars: ArrayList<SecondCarData.SecondCar>)
    }
}
