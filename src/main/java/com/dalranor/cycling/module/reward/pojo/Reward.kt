/*
 * Describes one reward tier: price, tip text, good id and count.
 */
package com.dalranor.cycling.module.reward.pojo

data class Reward(
    val price: Int,
    val tip: String,
    val goodid: Int,
    val goodCount: Int
)
