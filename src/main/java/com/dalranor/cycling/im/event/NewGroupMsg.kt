package com.dalranor.cycling.im.event

/**
 * 新的群消息通知
 */
class NewGroupMsg {
}
