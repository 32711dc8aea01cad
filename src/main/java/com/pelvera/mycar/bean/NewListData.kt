/*
 * Pairs a status code and message with a list of articles holding title, content, picture and time
 * strings.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class NewListData(
    val code: Int,
    val msg: String,
    val newslist: ArrayList<NewList>
) {
    data class NewList(
        val title: String,
        val content: String,
        val picture: String,
        val ctime: String
    ) : Serializable
}
