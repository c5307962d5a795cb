package com.dalranor.cycling.utils

import android.graphics.Color
import com.dalranor.cycling.R

/**
 * Marker colours for iconColor; its size also bounds randomOffset to 0..18.
 */
private val colors = arrayOf("#e51c23", "#e91e63", "#9c27b0", "#673ab7"
    , "#3f51b5", "#5677fc", "#03a9f4"
    , "#00bcd4", "#009688", "#259b24", "#8bc34a"
    , "#cddc39", "#ffeb3b", "#ffc107", "#ff9800"
    , "#ff5722", "#795548", "#9e9e9e", "#607d8b")

private val rings = intArrayOf(R.drawable.sp_ring_1, R.drawable.sp_ring_2, R.drawable.sp_ring_3, R.drawable.sp_ring_4,
    R.drawable.sp_ring_5, R.drawable.sp_ring_6, R.drawable.sp_ring_7,
    R.drawable.sp_ring_8, R.drawable.sp_ring_9, R.drawable.sp_ring_a)

// Random starting offset so the ring sequence differs from one launch to the next
private val randomOffset = (Math.random() * colors.size).toInt()

private val icons = arrayOf(R.drawable.ic_gold, R.drawable.ic_yin, R.drawable.ic_tong)

/**
 * Returns the icons array itself, so changes made through it also change getIcon.
 */
val Icons: Array<Int>
    get() = icons

/**
 * For example, offset 13 and type 4 give (13 + 4) % 10 = 7, which is sp_ring_8. A sum below zero
 * would give a negative index and throw.
 */
fun getRing(type: Int) = rings[(randomOffset + type) % rings.size]

/**
 * A colour per user, the same for the same id every time.
 */
fun iconColor(userId: Int) = Color.parseColor(colors[Math.abs(userId % colors.size)])

/**
 * Negative ranks give 0, meaning no icon. Others cycle through the three icons, so 4 gives ic_yin.
 */
fun getIcon(rank: Int) = when {
    rank < 0 -> 0
    else -> icons[rank % icons.size]
}
