package com.dalranor.cycling.eventdriven

import android.app.AlertDialog
import cn.galvizo.compiler.Drivable
import cn.galvizo.eventdriven.EventDriven
import com.dalranor.cycling.pojo.Config
import com.dalranor.cycling.utils.CommTools
import com.dalranor.cycling.utils.DownloadHelper
import com.dalranor.cycling.utils.LifeCyc

/**
 * When ConfigLoader's Config names a newer version code than this app's, asks on the current
 * screen to download and install it. A forced update cannot be dismissed: declining closes the
 * screen.
 */
@Drivable
class Upgrader : EventDriven() {
    init {
        register(Config::class.java)
    }

    override fun onHandle(event: Any?) {
        val config = event as? Config ?: return
        val activity = LifeCyc.getCurrentActivity() ?: return
        if (activity.isFinishing || config.updateVer <= CommTools.getVersionCode(activity)) return
        val builder = AlertDialog.Builder(activity)
            .setTitle("更新")
            .setMessage(config.updateInfo)
            .setPositiveButton("更新") { _, _ ->
                DownloadHelper.downloadAndInstall(activity, config.updateUrl, config.updateVer.toString(), "更新")
            }
        if (config.isForceUpdate) {
            builder.setCancelable(false).setNegativeButton("退出") { _, _ -> activity.finish() }
        } else {
            builder.setNegativeButton("下次再说", null)
        }
        builder.show()
    }
}
