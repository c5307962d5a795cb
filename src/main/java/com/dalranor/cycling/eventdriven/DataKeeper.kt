/*
 * Constructing it opens PersistenceHelper on the application, then raises the ready flag.
 */
package com.dalranor.cycling.eventdriven

import cn.galvizo.compiler.Drivable
import cn.galvizo.eventdriven.EventDriven
import com.dalranor.core.RxBus
import com.dalranor.cycling.event.SystemInfoLoadedEvent
import com.dalranor.cycling.utils.PersistenceHelper

/**
 * Opens the store behind SystemInfo at start-up, then reports it ready.
 */
@Drivable
class DataKeeper {
    companion object {
        @Volatile
        private var ready = false

        fun isReady() = ready
    }

    /**
     * The flag is set before the event goes out, so a subscriber reacting to the event finds
     * isReady true.
     */
    init {
        PersistenceHelper.init(EventDriven.application)
        ready = true
        RxBus.post(SystemInfoLoadedEvent())
    }
}
