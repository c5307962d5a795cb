package com.dalranor.cycling.eventdriven

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import cn.galvizo.compiler.Drivable
import cn.galvizo.eventdriven.EventDriven
import cn.sylenix.router.annotation.RouterMap
import cn.sylenix.router.utils.UrlUtils
import com.dalranor.cycling.utils.LifeCyc

/**
 * The router. A "cycwo://x?k=v" url opens the activity whose @RouterMap names "cycwo://x", with
 * each query parameter as a String extra; any other url goes to utils.Rt, which opens http(s)
 * links in the browser and "x://open?packageName=" by launching that app.
 */
@Drivable
class Rt {
    companion object {
        lateinit var instance: Rt

        fun build(url: String) = Builder(url)
    }

    class Builder(var url: String) {
        fun withParam(key: String, value: Any?): Builder {
            url = UrlUtils.appendQueryParam(url, key, value?.toString())
            return this
        }

        fun open() = instance.open(url)
    }

    /**
     * Route url to activity, read from the manifest's activities on first use.
     */
    private var routes: HashMap<String, Class<*>>? = null

    init {
        instance = this
        com.dalranor.cycling.utils.Rt.setContext(EventDriven.application)
    }

    fun open(url: String) {
        val target = findRoutes()[url.substringBefore('?')]
        if (target == null) {
            com.dalranor.cycling.utils.Rt.open(url)
            return
        }
        val activity: Activity? = LifeCyc.getCurrentActivity()?.takeIf { !it.isFinishing }
        val context: Context = activity ?: EventDriven.application
        val intent = Intent(context, target)
        for ((key, value) in UrlUtils.getQueryParameters(url)) {
            intent.putExtra(key, value)
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun findRoutes(): HashMap<String, Class<*>> {
        routes?.let { return it }
        val found = HashMap<String, Class<*>>()
        val app = EventDriven.application
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        for (info in activities ?: emptyArray()) {
            try {
                val clazz = Class.forName(info.name, false, app.classLoader)
                clazz.getAnnotation(RouterMap::class.java)?.value?.forEach { found[it] = clazz }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        }
        routes = found
        return found
    }
}
