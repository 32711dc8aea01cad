/*
 * Checks and toggles whether a user has collected a car. Both calls take userId, carId and a type
 * String, and each returns raw BaseData to its own View callback.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.BaseData

interface NewCarInfoContract {

    interface Presenter {
        /**判断是否收藏*/
        fun isCollect(userId: Int, carId: Int, type: String)

        /**收藏或取消收藏*/
        fun collect(userId: Int, carId: Int, type: String)
    }

    interface View : BaseView {
        /**判断是否收藏*/
        fun isCollectRsp(data: BaseData)

        /**收藏*/
        fun collectRsp(data: BaseData)
    }
}
