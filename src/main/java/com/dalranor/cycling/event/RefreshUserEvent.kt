package com.dalranor.cycling.event

/**
 * 用于刷新用户里程等信息
 */
class RefreshUserEvent {
}
