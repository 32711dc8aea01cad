/*
 * Searches used cars by keyword, mileage, year type and a String price range, page by page, and
 * saves a browse record by user and car id. Only the search has a View callback.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.SecondCarData
import java.util.ArrayList

interface OldCarContract {

    interface Presenter {
        /**获取二手车列表*/
        fun getSecondCar(keyword: String, mileage: String, yeartype: String, startPrice: String, endPrice: String, page: Int)

        /**保存二手车浏览记录*/
        fun saveCarBrowse(userId: Int, id: Int)
    }

    interface View : BaseView {
        /**获取二手车列表返回*/
        fun getSecondCarRsp(carList: ArrayList<SecondCarData.SecondCar>)
    }
}
