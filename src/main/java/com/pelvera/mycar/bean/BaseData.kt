/*
 * Response wrapper holding a numeric code, an untyped data payload and a message.
 */
package com.pelvera.mycar.bean

data class BaseData(val code:Int,val data:Any,val msg:String)
