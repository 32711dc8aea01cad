package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Uses status and result, not the code and data names of BaseData and CarBrand.
 */
data class CarInfo(val status:Int, val msg:String, val result:Data) {
    data class Data(
        val id:String,// id
        val name: String,// 品牌名称
        val fullname: String,// 品牌名全部
        val initial: String,// 品牌首字
        val logo: String,// 品牌logo
        val dept:String,// 所属地
        val salestate: String, //在售状态
        val list: ArrayList<Data.CarInfo>// 车款信息
    ) {
        /**
         * Only this level is Serializable; Data and CarInfo are not, so pass single entries
         * between components.
         */
        data class CarInfo(
            val id: String, //id-车id
            val name: String, // 名称
            val logo: String, // logo
            val price: String, // 售价
            val yeartype: String, //年款
            val productionstate: String, //生产状态
            val salestate: String, //在售状态
            val sizetype: String //车身尺寸类型
        ):Serializable {
            // Printed under the name "CarInfo"
            override fun toString(): String =
                "CarInfo(id=$id, name=$name, logo=$logo, price=$price, yeartype=$yeartype, productionstate=$productionstate, salestate=$salestate, sizetype=$sizetype)"
        }
    }
}
