/*
 * Pages through the cars a user follows; unlike the collect contracts, userId here is a String,
 * and results come back as FollowCarsData.FollowCars.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.FollowCarsData
import java.util.ArrayList

interface FollowCarContract {
    interface Presenter {
        /**获取我关注的车*/
        fun getFollowCarList(userId: String, page: Int)
    }

    interface View : BaseView {
        /**获取我关注的车返回*/
        fun getFollowCarRsp(carList: ArrayList<FollowCarsData.FollowCars>)
    }
}
