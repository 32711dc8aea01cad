/*
 * Wraps a status code, a message and a list of car models, each with pricing, production state and
 * sales state.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class TermChooseCarInfoData(val code:Int, val msg: String, val data: ArrayList<CarInfo>) {
    /**
     * Unlike SecondCar, id and yeartype here are Strings rather than Ints.
     */
    data class CarInfo(val id: String, val name: String, val logo: String, val price: Double
                       ,val yeartype: String, val productionstate:String, val salestate: String
                        , val sizetype:String, val fullname:String):Serializable{}
}
