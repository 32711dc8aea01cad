/*
 * Holds a response envelope made of a status code, a message and a list of car entries. Each entry
 * carries its price, mileage, gearbox, displacement and number of owner transfers.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class SecondCarData(val code: Int, val msg:String,
                         val data: ArrayList<SecondCar>){
    /**
     * Only this nested entry implements Serializable; the outer envelope does not.
     */
    data class SecondCar(val id: Int, val name:String, val link:String, val logo:String, val yeartype:Int
                         , val price: Double, val carPrice:Double, val city: String, val mileage:Double
                         , val standard: String, val displacement: String, val gearbox:String
                         , val transOwnerTimes: Int, val carOpetions:String, val testDescription:String):Serializable{}
}
