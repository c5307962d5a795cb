/*
 * Holds the current user's card in the weekly ranking and derives display values from it;
 * sortLabel picks the rank color.
 */
package com.dalranor.cycling.zph.pojo

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class MyData(var no: Int//排名
                  , var weekDistance: Float
                  , var parise: MutableList<String>
                  , var avatar: String? //头像
                  , var vipLevel: Int
                  , var username: String
                  , var sex: Int
                  , var sortLabel: String //标签
) {

    /**
     * The label's index in RANK_LEVEL selects the RANK_COLOR entry; for example "黄金骑士Ⅰ" is index
     * 3, giving "#d9b611".
     */
    val colorByRankLevel: Int
        get() = Color.parseColor(RANK_COLOR[RANK_LEVEL.indexOf(sortLabel)])


    val drawableByRankLevel: GradientDrawable
        get() = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(colorByRankLevel, 0xffffffff.toInt()))

    /**
     * A no of 0 means unranked; a no of 5 gives "第5名".
     */
    val noDisplay: String
        get() = if (no == 0) " 暂无排名" else "第" + no + "名"
}
