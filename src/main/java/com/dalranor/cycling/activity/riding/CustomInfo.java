/*
 * Declares an empty class in the riding package, with no fields or methods.
 */
package com.dalranor.cycling.activity.riding;

public class CustomInfo {
}
