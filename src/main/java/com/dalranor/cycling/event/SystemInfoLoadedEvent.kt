package com.dalranor.cycling.event

/**
 * Posted by DataKeeper once SystemInfo has been read from storage.
 */
class SystemInfoLoadedEvent {
}
