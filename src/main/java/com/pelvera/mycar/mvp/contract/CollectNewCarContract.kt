/*
 * Collected new cars are requested per user and page with a String type, and each page reaches the
 * View as one ArrayList of NewCarData.NewCar.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.NewCarData
import java.util.ArrayList

interface CollectNewCarContract {
    interface Presenter {
        /**获取收藏的新车*/
        fun getCollectNewCars(userId: Int, page: Int, type: String)
    }

    interface View : BaseView {
        /**获取收藏的新车返回*/
        fun getCollectNewCarRsp(newCars: ArrayList<NewCarData.NewCar>)
    }
}
