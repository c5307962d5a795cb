/*
 * Reply holding a status code, a string detail and a message.
 */
package com.dalranor.cycling.bean

data class IMAccountResp (
        val code: Int,
        val detail: String,
        val msg: String
)
