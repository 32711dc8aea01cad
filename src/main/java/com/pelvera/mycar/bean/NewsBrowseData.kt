/*
 * Wraps a status code, message and list that reuses the HotNews2 item type.
 */
package com.pelvera.mycar.bean

import java.util.ArrayList

data class NewsBrowseData(
    val code: Int,
    val msg: String,
    val data: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>
)
