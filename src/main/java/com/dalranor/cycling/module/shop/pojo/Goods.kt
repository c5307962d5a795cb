/*
 * Holds four nullable text fields for a shop item, each starting as null.
 */
package com.dalranor.cycling.module.shop.pojo

class Goods {
    var title: String? = null
    var desc: String? = null
    var img: String? = null
    var uri: String? = null
}
