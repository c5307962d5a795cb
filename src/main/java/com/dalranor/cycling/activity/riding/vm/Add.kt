package com.dalranor.cycling.activity.riding.vm

/**
 * Marks the "add member" entry at the head of the member list.
 */
class Add
