/*
 * Pairs the presenter calls for a used-car detail screen with the View callbacks that take their
 * results. Each request method, such as getIsFollow, has one matching Rsp method on View, and View
 * extends BaseView.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.bean.FollowCarsData

interface CarDetailContract {

    interface Presenter {
        /**获取二手车详情*/
        fun getCarDetail(carid: String)

        /**判断是否关注*/
        fun getIsFollow(userId: String, carId: String)

        /**关注*/
        fun follow(followCars: FollowCarsData.FollowCars)
    }

    interface View : BaseView {
        /**获取二手车详情*/
        fun getCarDetailRsp(carDetail: CarDetailData.CarDetail)

        /**判断是否关注*/
        fun isFollowRsp(data: BaseData)

        /**关注*/
        fun followRsp(data: BaseData)
    }
}
