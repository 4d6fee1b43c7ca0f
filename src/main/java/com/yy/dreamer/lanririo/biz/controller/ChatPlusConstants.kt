/*
 * Defines two named integer constants with values 1 and 2.
 */
package com.yy.dreamer.lanririo.biz.controller

object ChatPlusConstants {
    const val CHAT_PLUS_TYPE_ONE = 1
    const val CHAT_PLUS_TYPE_TWO = 2
}
