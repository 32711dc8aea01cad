/*
 * Carries a status code, a message and a list of news items with title, description, picture link,
 * page link and time.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class NewsData(
    val code: Int,
    val newslist: ArrayList<News>,
    val msg: String
) {
    data class News(
        val title: String,
        val description: String,
        val picUrl: String,
        val url: String,
        val ctime: String
    ) : Serializable
}
