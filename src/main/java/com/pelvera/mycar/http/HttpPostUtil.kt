package com.pelvera.mycar.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Blocking HTTP for callers that already run off the main thread.
 */
object HttpPostUtil {

    /**
     * GETs url and returns the body as UTF-8 text. A status outside 2xx throws IOException.
     */
    fun doGet(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("HTTP $code for $url")
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
