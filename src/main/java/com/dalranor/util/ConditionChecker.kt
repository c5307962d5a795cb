package com.dalranor.util

object ConditionChecker {
    /**
     * Blocks the calling thread, checking the condition every intervalMs until it holds.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun waitUntil(intervalMs: Long, condition: () -> Boolean) {
        while (!condition()) {
            Thread.sleep(intervalMs)
        }
    }
}
