package com.dalranor.cycling.zph.pojo

import com.dalranor.cycling.pojo.Result

/**
 * Response of CycAction!getRankListV2: the week's ranks and the current user's rank level.
 */
class SortResult : Result() {
    lateinit var result: Res

    class Res {
        /**
         * One of RANK_LEVEL
         */
        var rankLevel: String = RANK_LEVEL[RANK_LEVEL.size - 1]
        var ranks: MutableList<SortItem> = ArrayList()
    }
}
