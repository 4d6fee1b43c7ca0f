/*
 * Holds the log tag that the gift grid adapter passes to Logger.
 */
package com.solvario.giftlib.core.page

/**
 * GiftGridPageViewAdapter 相关常量
 */
object GiftGridPageConstants {
    const val LOG_TAG = "GiftGridPageViewAdapter"
}
