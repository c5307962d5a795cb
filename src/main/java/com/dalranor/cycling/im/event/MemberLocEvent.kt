package com.dalranor.cycling.im.event

/**
 * 通知群聊成员最新位置信息
 */
class MemberLocEvent {
}
