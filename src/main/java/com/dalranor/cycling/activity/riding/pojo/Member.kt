/*
 * Holds one rider's profile, IM account, VIP level and expiry, and accumulated mileage and time.
 */
package com.dalranor.cycling.activity.riding.pojo

data class Member(val avatar: String,
    val imAccount: String,
    val sex: Int,
    val totalMileage: Double,
    val totalTime: Int,
    val userId: Int,
    val username: String,
    val vipExpireTime: Long,

    val vipLevel: Int)
