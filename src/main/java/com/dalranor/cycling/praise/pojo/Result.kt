/*
 * One praise entry from the JSON: the user's avatar, sex, name and VIP level.
 */
package com.dalranor.cycling.praise.pojo

data class Result(
    val avatar: String,
    val sex: Int,
    val username: String,
    val vipLevel: Int
)
