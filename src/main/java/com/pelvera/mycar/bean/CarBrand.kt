/*
 * Brand-list response made of a code, a message and a list of brand entries.
 */
package com.pelvera.mycar.bean

import java.io.Serializable
import java.util.ArrayList

data class CarBrand(val code:Int, val data: ArrayList<Data>, val msg:String){
  /**
   * Only these entries are Serializable; the wrapper is not.
   */
  data  class Data(val id:Int,val name:String,val initial:String,val logo:String,val ishot:String):Serializable
}
