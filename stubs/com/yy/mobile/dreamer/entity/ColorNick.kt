// Stand-in for the host app's coloured nickname (com.yy.mobile.dreamer.entity.ColorNick): the colours ("#RRGGBB")
// a nickname is painted with, left to right.
package com.yy.mobile.dreamer.entity

class ColorNick {
    var colors: List<String>? = null
}
