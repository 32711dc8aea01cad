/*
 * Models a login reply pairing a numeric code and message with UserAccount data.
 */
package com.pelvera.mycar.bean

data class LoginData(
    val code: Int,
    val data: UserAccount,
    val msg: String
)
