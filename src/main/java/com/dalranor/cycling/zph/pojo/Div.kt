/*
 * Empty marker type; the provider shows any Div item with the sort_div divider layout.
 */
package com.dalranor.cycling.zph.pojo

class Div {}
