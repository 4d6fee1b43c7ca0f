/*
 * Holds two integer chat type constants, 1 and 2.
 */
package com.yy.dreamer.lanririo.biz.controller

object ChatConstants {
    const val TYPE_FIRST = 1
    const val TYPE_SECOND = 2
}
