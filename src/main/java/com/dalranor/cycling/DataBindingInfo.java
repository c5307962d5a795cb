/*
 * Holds no fields and only an empty public constructor.
 */
package com.dalranor.cycling;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
