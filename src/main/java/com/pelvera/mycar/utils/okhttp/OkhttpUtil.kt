package com.pelvera.mycar.utils.okhttp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Asynchronous HTTP through one OkHttpClient. Each call returns at once; its CallBackString is
 * called later on the main thread with the body text (2xx) or the failure.
 */
object OkhttpUtil {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()
    }

    fun okHttpGet(url: String, callBack: CallBackUtil.CallBackString) {
        enqueue(Request.Builder().url(url).get().build(), callBack)
    }

    /**
     * POSTs params as a form (application/x-www-form-urlencoded); values are sent as their text.
     */
    fun okHttpPost(url: String, params: Map<String, Any>, callBack: CallBackUtil.CallBackString) {
        val body = FormBody.Builder()
        for ((key, value) in params) body.add(key, value.toString())
        enqueue(Request.Builder().url(url).post(body.build()).build(), callBack)
    }

    /**
     * POSTs a multipart/form-data body: params as text fields, then each of files as an image/jpeg
     * part named fileKey.
     */
    fun okHttpUploadListFile(
        url: String, params: Map<String, Any>, files: List<File>, fileKey: String,
        callBack: CallBackUtil.CallBackString
    ) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        for ((key, value) in params) body.addFormDataPart(key, value.toString())
        val jpeg = MediaType.get("image/jpeg")
        for (file in files) body.addFormDataPart(fileKey, file.name, RequestBody.create(jpeg, file))
        enqueue(Request.Builder().url(url).post(body.build()).build(), callBack)
    }

    private fun enqueue(request: Request, callBack: CallBackUtil.CallBackString) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                CallBackUtil.mMainHandler.post { callBack.onFailure(call, e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    response.use {
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} for ${request.url()}")
                        it.body()?.string() ?: ""
                    }
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                // A body that onResponse cannot take (one that does not parse) is a failure too.
                CallBackUtil.mMainHandler.post {
                    try { callBack.onResponse(text) } catch (e: Exception) { callBack.onFailure(call, e) }
                }
            }
        })
    }
}
