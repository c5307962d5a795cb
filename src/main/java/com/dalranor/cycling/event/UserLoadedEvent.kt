package com.dalranor.cycling.event

/**
 * 用户信息加载完成事件
 */
class UserLoadedEvent {
}
