/*
 * Holds an application name in one public mutable field.
 */
package com.dalranor.cycling.bean;

public class AppInfo {

    public String name;
}
