/*
 * Turns an OkHttp response into a T: it reads the body as text, logs it, and has Gson parse it
 * against type.
 */
package com.dalranor.net

import android.util.Log

import com.google.gson.Gson

import io.reactivex.functions.Function

import java.lang.reflect.Type

import okhttp3.Response

class JsonProcessor<T> : Function<Response, T> {

    /**
     * Must be set before apply runs; if it is unset, the read throws inside the try and apply
     * returns null.
     */
    lateinit var type : Type

    constructor()

    constructor(type : Type) : this() {
        this.type = type
    }


    override fun apply(t: Response): T? {
        return try {
            val body = t.body()?.string()
            Log.v("telm", body.toString())
            val gson = Gson()
            gson.fromJson(body, type)
        } catch (e : Exception) {
            e.printStackTrace()
            null
        }
    }
}
