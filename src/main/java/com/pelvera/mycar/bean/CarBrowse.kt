package com.pelvera.mycar.bean

/**
 * 'type'(类型),
 * 'carId'(车款编码),
 * 'userId'(用户id),
 */
data class CarBrowse(val userId:Int,val carId:Int,val type:String)
