package com.solvario.giftlib.core.receiver

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * Receiver index values, each logged through LogInjectManager on every read. The special markers
 * are negative, but allaDorMatchGuestIndex is 4, so a "negative means special" check misses
 * it.
 */
object ReceiverOptionConstant {

    /**
     * 主持
     */
    val compereIndex: Int
        get() {
            LogInjectManager.info("Inject_ReceiverOptionConstant", arrayOf<Any>("getCompereIndex"))
            return -1
        }

    /**
     * 特殊座位
     */
    val specialSeatIndex: Int
        get() {
            LogInjectManager.info(
                "Inject_ReceiverOptionConstant",
                arrayOf<Any>("getSpecialSeatIndex")
            )
            return -2
        }

    /**
     * 多人
     */
    val multiIndex: Int
        get() {
            LogInjectManager.info("Inject_ReceiverOptionConstant", arrayOf<Any>("getMultiIndex"))
            return -3
        }

    /**
     * 未找到
     */
    val notFoundIndex: Int
        get() {
            LogInjectManager.info(
                "Inject_ReceiverOptionConstant",
                arrayOf<Any>("getNotFountIndex")
            )
            // -100 stays well apart from -1..-3, so "not found" never equals another marker.
            return -100
        }

    /**
     * 频道pk房：嘉宾
     */
    val allaDorMatchGuestIndex: Int
        get() {
            LogInjectManager.info(
                "Inject_ReceiverOptionConstant",
                arrayOf<Any>("getAllaDorMatchGuestIndex")
            )
            return 4
        }
}
