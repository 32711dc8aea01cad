package com.pelvera.mycar.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Each call builds a new Gson with default settings, so nulls are left out and no custom adapters
 * apply.
 */
object GsonUtils {
    /**
     * javabean 转化成json
     * @param bean javabean
     */
    fun beanToJson(bean: Any): String {
        val gson = Gson()
        var str = ""
        try {
            // Any serialization failure is printed and swallowed; the caller then gets "" back
            // rather than an exception.
            str = gson.toJson(bean).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return str
    }

    /**
     * 集合转换成json
     * @param list 要转换的list
     * @return json
     */
    fun listToJson(list: List<Any>): String = Gson().toJson(list)

    /**
     * map转json
     * @param map 要map集合
     * @return json
     */
    fun mapToJson(map: Map<String, Any?>): String = Gson().toJson(map)

    /**
     * json转成javabean
     * @param json json字符串
     * @param clazz 泛型
     * @return the bean, or null when json is empty or does not parse
     */
    fun jsonToBean(json: String, clazz: Class<*>): Any? {
        val gson = Gson()
        return try {
            // The result is typed Any?, so callers cast it back to clazz themselves.
            gson.fromJson<Any>(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            gson.fromJson<Any>("", clazz)
        }
    }

    /**
     * json转成list集合
     * @param json json字符串
     * @return list集合
     */
    fun jsonToList(json: String): List<Any> = Gson().fromJson(json, object : TypeToken<List<Any>>() {}.type)

    /**
     * json 转成map集合
     * @param json json字符串
     * @return map集合
     */
    fun jsonToMap(json: String): Map<String, Any> =
        Gson().fromJson(json, object : TypeToken<Map<String, Any>>() {}.type)
}
