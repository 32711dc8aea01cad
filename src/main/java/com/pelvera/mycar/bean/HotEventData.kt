/*
 * Pairs a city string with a list of HotNewsData.HotNews entries.
 */
package com.pelvera.mycar.bean

import java.util.ArrayList

data class HotEventData(
    val city: String,
    val list: ArrayList<HotNewsData.HotNews>
)
