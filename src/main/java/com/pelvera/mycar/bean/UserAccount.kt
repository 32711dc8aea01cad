/*
 * Pairs a numeric account id with a phone string in a Serializable value class.
 */
package com.pelvera.mycar.bean

import java.io.Serializable

data class UserAccount(val id: Int, val phone: String) : Serializable
