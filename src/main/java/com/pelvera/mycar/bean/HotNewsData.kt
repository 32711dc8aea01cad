/*
 * Models a news response as one list property holding HotNews entries of plain string fields.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class HotNewsData(
    val T1348647853363: ArrayList<HotNews>
) {
    /**
     * Only this item type is Serializable, not the wrapper that holds the list.
     */
    data class HotNews(
        val sourceId: String,
        val postid: String,
        val source: String,
        val title: String,
        val mtime: String,
        val digest: String,
        val imgsrc: String,
        val url: String
    ) : Serializable
}
