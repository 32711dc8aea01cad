/*
 * Models a news response: a status code and message wrap a result that names a channel and count
 * and holds a list of HotNews2 items.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class HotNewsData2(
    val status: Int,
    val msg: String,
    val result: HotNewsBase2
) {
    /**
     * num is kept as a String and is not tied to the list's size.
     */
    data class HotNewsBase2(
        val channel: String,
        val num: String,
        val list: ArrayList<HotNews2>
    ) {
        data class HotNews2(
            val title: String,
            val time: String,
            val src: String,
            val category: String,
            val pic: String,
            val content: String,
            val url: String,
            val weburl: String
        ) : Serializable
    }

}
