/*
 * Models a three-level car type listing: status and msg wrap Data groups, each with an initial and
 * a nested list of CarType entries.
 */
package com.pelvera.mycar.bean

import java.util.ArrayList

data class CarTypeData(
        val status: Int,
        val result: ArrayList<Data>,
        val msg: String
) {
    data class Data(
            val id: Int,
            val name: String,
            val fullname: String,
            val initial: String,
            val list: ArrayList<CarType>
    ) {
        /**
         * CarType keeps all its fields as strings, id and depth included.
         */
        data class CarType(
                val id: String,
                val name: String,
                val fullname: String,
                val logo: String,
                val salestate: String,
                val depth: String
        )
    }
}
