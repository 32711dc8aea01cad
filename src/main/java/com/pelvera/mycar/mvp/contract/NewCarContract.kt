/*
 * Searches new cars by keyword, size type and a price range given as Strings, one page at a time,
 * and records a browse by user and car id with no View callback.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.NewCarData
import java.util.ArrayList

interface NewCarContract {
    interface Presenter {
        /**获取新车列表*/
        fun getNewCars(keyword: String, sizetype: String, startPrice: String, endPrice: String, page: Int)

        /**保存车辆浏览记录*/
        fun saveCarBrowse(userId: Int, id: Int)
    }

    interface View : BaseView {
        /**获取新车列表返回*/
        fun getNewCarRsp(newCars: ArrayList<NewCarData.NewCar>)
    }
}
