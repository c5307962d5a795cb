/*
 * Holds a riding group: its owner, name, expiry value and members.
 */
package com.dalranor.cycling.activity.riding.pojo

data class Group(val expire: Long, val members: List<Member>, val name: String, val owner: String)
