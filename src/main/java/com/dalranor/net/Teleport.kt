/*
 * Builds HTTP requests and sends them through one shared OkHttp client, exposing each call as an
 * RxJava Observable. A Teleport is set up by chaining withUrl, withParam and withHeader. Then send
 * posts the parameters as a form body, while sendGet appends them to the URL as a query string.
 * Every instance starts with appVersion and sessionKey, copied from the companion when it is
 * constructed.
 */
package com.dalranor.net

import android.util.Log

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Teleport {

    /**
     * Must be set through withUrl before send or sendGet; otherwise reading it throws.
     */
    lateinit var url: String
    val param = HashMap<String, Any>()
    private val headers = HashMap<String, Any>()

    companion object {
        var client = OkHttpClient()
        // Shared by all instances. Changing appVersion or sessionKey affects only Teleports
        // constructed afterwards, because init copies the current values.
        var appVersion = "1.0"
        var sessionKey = ""
        // Wraps an asynchronous enqueue in an Observable. It emits the single response and then
        // completes, or it emits the IOException on failure. A new call is made on each
        // subscription.
        fun request(request: Request): Observable<Response> {
            return Observable.create<Response>() {
                client.newCall(request).enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        it.onNext(response)
                        it.onComplete()
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        it.onError(e)
                    }
                })
            }
        }
    }

    init {
        param["appVersion"] = appVersion
        param["sessionKey"] = sessionKey
    }

    private fun buildHeaders(): Headers {
        val headersBuild = Headers.Builder()
        headers.keys.forEach { key ->
            val value: Any? = headers.get(key)
            headersBuild.add(key, value?.toString() ?: "")
        }
        return headersBuild.build()
    }

    fun withUrl(url: String): Teleport {
        this.url = url
        return this
    }

    fun send(): Observable<Response> {
        val headers = buildHeaders()
        val requestBodyBuilder = FormBody.Builder()
        param.keys.forEach {
            val value: Any? = param.get(it)
            requestBodyBuilder.add(it, value?.toString() ?: "")

        }
        val request = Request.Builder().url(url).headers(headers).post(requestBodyBuilder.build()).build()
        // subscribeOn controls only the thread on which enqueue is called; the response itself
        // arrives on OkHttp's callback thread.
        return request(request).subscribeOn(Schedulers.io())
    }

    fun sendGet(): Observable<Response> {
        val headers = buildHeaders()
        val urlWithParam = buildUrl(url, param)
        // the full URL carries the session key, so only the base URL is logged
        Log.d("telm", url)
        val request = Request.Builder().url(urlWithParam).headers(headers).get().build()
        return request(request).subscribeOn(Schedulers.io())
    }

    fun withParam(key: String, value: Any): Teleport {
        param[key] = value
        return this
    }

    fun withHeader(key: String, value: Any): Teleport {
        headers[key] = value
        return this
    }

    private fun buildUrl(url: String, params: Map<String, Any>): String {
        var urlWithParam = url
        params.keys.forEach {
            // For example, base "h/p" with params x=1 and y=2 gives "h/p?x=1&y=2", following the
            // map's iteration order. A base that already contains "?" starts with "&".
            urlWithParam += if (urlWithParam.contains("?")) "&" else "?"
            try {
                val value: Any? = params.get(it)
                // Keys and values are URL-encoded, and a null value becomes an empty string.
                urlWithParam += String.format("%s=%s", URLEncoder.encode(it, "UTF-8"), URLEncoder.encode(value?.toString() ?: "", "UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return urlWithParam
    }

}
