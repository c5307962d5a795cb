package com.dalranor.cycling.event

/**
 * Posted once the application has started its drivables.
 */
class InitEvent {
}
