package com.pelvera.mycar.utils.exception

/**
 * API 异常
 */
class ApiException : RuntimeException {
    /** 错误码  */
    private var code: Int? = null

    constructor(throwable: Throwable, code: Int) : super(throwable) {
        this.code = code
    }

    /**
     * message is the text shown; code stays null on this path.
     */
    constructor(message: String) : super(message)

}
