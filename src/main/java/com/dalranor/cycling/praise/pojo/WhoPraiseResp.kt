package com.dalranor.cycling.praise.pojo

/**
 * The praise response envelope; only result is read, and its entries are appended to the list.
 */
data class WhoPraiseResp(
    val code: Int,
    val message: Any,
    val result: List<Result>
)
