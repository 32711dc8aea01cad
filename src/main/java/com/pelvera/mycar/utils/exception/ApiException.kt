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
     * RuntimeException(Throwable) takes the cause's toString() as its message, so message gets the
     * Throwable class name as a prefix. code stays null on this path.
     */
    constructor(message: String) : super(Throwable(message))

}
