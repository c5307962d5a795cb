/*
 * Declares an empty class with no fields or methods.
 */
package com.dalranor.cycling.module.routeplan;

public class PreData {

}
