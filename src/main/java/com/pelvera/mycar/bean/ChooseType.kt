/*
 * Immutable value pair of a code string and a name.
 */
package com.pelvera.mycar.bean

data class ChooseType(val code: String,
                      val name: String)
