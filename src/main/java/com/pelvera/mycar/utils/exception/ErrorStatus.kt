package com.pelvera.mycar.utils.exception

//错误码返回结果码见对象 ErrorStatus

object ErrorStatus {

    /**
     * 请求成功
     */
    const  val SUCCESS=200
    /**
     * 未知错误
     */
    @JvmField
    var UNKNOWN_ERROR = 1002

    /**
     * 服务器错误
     */
    @JvmField
    var SERVER_ERROR = 1003

    /**
     * 网络连接错误
     */
    @JvmField
    var NETWORK_ERROR = 1004

    /**
     * API解析错误
     */
    @JvmField
    var API_ERROR = 1005


}
