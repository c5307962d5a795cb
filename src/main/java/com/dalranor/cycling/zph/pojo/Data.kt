/*
 * Twelve rank labels, platinum down to bronze, paired by index with colors; each group of three
 * shares one color.
 */
package com.dalranor.cycling.zph.pojo

val RANK_LEVEL = arrayOf("铂金骑士Ⅰ", "铂金骑士Ⅱ", "铂金骑士Ⅲ", "黄金骑士Ⅰ"
        , "黄金骑士Ⅱ", "黄金骑士Ⅲ", "白银骑士Ⅰ", "白银骑士Ⅱ", "白银骑士Ⅲ", "青铜骑士Ⅰ", "青铜骑士Ⅱ", "青铜骑士Ⅲ")
val RANK_COLOR = arrayOf("#bdbdbd", "#bdbdbd", "#bdbdbd", "#d9b611", "#d9b611",
        "#d9b611", "#bacac6", "#bacac6", "#bacac6", "#a78e44", "#a78e44", "#a78e44")
