/*
 * Groups a code, msg and ArrayList of FollowCars records, each tying a userId to a carId and car
 * details.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class FollowCarsData(val code: Int,
                          val msg: String,
                          val data: ArrayList<FollowCars>
) {
    /**
     * Only this inner type is Serializable; since its fields are all Int or String, Java
     * serialization can write it whole.
     */
    data class FollowCars(val userId: Int,
                          val carId: String,
                          val name: String,
                          val logo: String,
                          val price: String,
                          val yeartype: String,
                          val productionstate: String,
                          val salestate: String,
                          val sizetype: String): Serializable
}
