package com.dalranor.cycling.activity.riding.pojo

/**
 * One row of the team message list: the sender's name and the message text.
 */
data class Msg(val name: String, val text: String)
