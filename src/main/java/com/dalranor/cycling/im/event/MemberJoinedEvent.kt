package com.dalranor.cycling.im.event

/**
 * 通知群聊成员变化
 */
class MemberJoinedEvent {
}
