/*
 * Stand-in for the TakePhoto library (not served): camera and gallery are the system apps.
 * TResult: handed to the TakeResultListener; the picture is in the file the caller named.
 */
package org.devio.takephoto.model;

public class TResult {
}
