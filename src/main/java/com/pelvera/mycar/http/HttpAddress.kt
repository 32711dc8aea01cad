/*
 * Holds the base addresses for the app's own server and two external data APIs, plus a success
 * code.
 */
package com.pelvera.mycar.http

/**
 * The hosts are declared var, so code can reassign them at runtime.
 */
object HttpAddress {

    //域名
    var HOST = "http://203.0.113.10:8081/cars_app"

    //新闻接口(天行)与汽车数据接口(极速)的地址
    var NEWS_HOST = "http://api.tianapi.com"
    var CAR_HOST = "https://api.jisuapi.com"

    val API_CODE_SUCCESS = 200

}
