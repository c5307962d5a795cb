/*
 * Construction blocks inside ConditionChecker.waitUntil, given 200L, until SystemInfo reports the
 * privacy terms agreed, and may throw InterruptedException.
 */
package com.dalranor.cycling.eventdriven

import cn.galvizo.compiler.Drivable
import cn.galvizo.eventdriven.EventDriven
import com.dalranor.cycling.bean.SystemInfo
import com.dalranor.util.ConditionChecker

@Drivable(priority = 2)
class PrivacyBlock @Throws(InterruptedException::class) constructor() : EventDriven() {
    init {
        ConditionChecker.waitUntil(200L){
            SystemInfo.getInstance().isPrivacyAgreed()
        }
    }
}
