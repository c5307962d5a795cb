/*
 * Wraps one Group with a numeric response code and a message.
 */
package com.dalranor.cycling.activity.riding.pojo

data class GroupResp(val code: Int, val detail: Group, val msg:String)
