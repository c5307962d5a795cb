package com.dalranor.cycling.bean

import com.dalranor.cycling.utils.PersistenceHelper

/**
 * Flags the app keeps across runs, stored through PersistenceHelper (DataKeeper initialises it at
 * start-up).
 */
class SystemInfo {
    companion object {
        private val instance = SystemInfo()

        @JvmStatic
        fun getInstance() = instance
    }

    fun isPrivacyAgreed(): Boolean = PersistenceHelper.get("privacyAgreed", Boolean::class.javaObjectType, false)

    fun setPrivacyAgreed(agreed: Boolean) = PersistenceHelper.put("privacyAgreed", agreed)

    fun isSettingTipShown(): Boolean = PersistenceHelper.get("settingTipShown", Boolean::class.javaObjectType, false)

    fun setSettingTipShown(shown: Boolean) = PersistenceHelper.put("settingTipShown", shown)

    /**
     * True until the shop has been opened once.
     */
    fun isShopRedDot(): Boolean = PersistenceHelper.get("shopRedDot", Boolean::class.javaObjectType, true)

    fun setShopRedDot(show: Boolean) = PersistenceHelper.put("shopRedDot", show)
}
