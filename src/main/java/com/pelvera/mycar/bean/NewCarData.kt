/*
 * Holds a status code, a message and a list of cars, each with name, price, engine, body and
 * colour details.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class NewCarData(
    val code: Int,
    val msg: String,
    val data: ArrayList<NewCar>
) {
    /**
     * Only this item type is Serializable; the outer wrapper is not.
     */
    data class NewCar(
        val id: Int,
        val name: String,
        val link: String,
        val logo: String,
        val price: Double,
        val sizetype: String,
        val engine: String,
        val gearbox: String,
        val standards: String,
        val bodytype: String,
        val oiltype: String,
        val outsidecolor: String,
        val insidecolor: String
    ) : Serializable
}
