/*
 * Holds update and payment flags, and every field has a default.
 */
package com.dalranor.cycling.pojo

data class Config(
    var isForceUpdate: Boolean = false,
    var updateInfo: String = "",
    var updateUrl: String = "",
    var updateVer: Int = 0,
    var disablePay:Boolean = false
)
