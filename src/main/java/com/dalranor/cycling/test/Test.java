/*
 * Global switches for test behaviour; both start as false.
 */
package com.dalranor.cycling.test;

/**
 * 专用于测试。
 */

public class Test {
    public static boolean enabled = false;
    public static boolean verbose = false;
}
