/*
 * Filtered car search in which sort is the only Int filter. Keyword, size type, year type and
 * price bounds are Strings, and results come back per page as TermChooseCarInfoData.CarInfo.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.TermChooseCarInfoData
import java.util.ArrayList

interface TermChooseCarContract {
    interface Presenter {
        /**条件选车*/
        fun getTermChooseCars(keyword: String, sort: Int, sizetype: String, yeartype: String, startPrice: String,
                             endPrice: String, page: Int)
    }

    interface View : BaseView {
        /**条件选车返回*/
        fun getTermChooseCarRsp(carInfoList: ArrayList<TermChooseCarInfoData.CarInfo>)
    }
}
