package com.pelvera.mycar.http

/**
 * HOST is a var and can be reassigned.
 */
object HttpAddress {

    //域名
    var HOST = "http://203.0.113.10:8081/cars_app"

    /**
     * Same value as the HTTP 200 OK status.
     */
    val API_CODE_SUCCESS = 200

}
