package com.dalranor.cycling.event

/**
 * 用于退出登录时的事件通知
 */
class LogoutEvent {
}
