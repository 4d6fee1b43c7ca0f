/*
 * Holds a reward guest's uid, nick and position as mutable properties. Each getter reports the
 * property name, and each setter the name and new value, to LogInjectManager.info before it
 * touches the backing field.
 */
package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager

public class RewardGuestInfo {

    /**
     * This is 0 until it is set.
     */
    public var uid: Long = 0
        get() {
            LogInjectManager.info("Inject_RewardGuestInfo", *arrayOf("getUid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RewardGuestInfo", *arrayOf("setUid", value))
            field = value
        }

    public var nick: String = ""
        get() {
            LogInjectManager.info("Inject_RewardGuestInfo", *arrayOf("getNick"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RewardGuestInfo", *arrayOf("setNick", value))
            field = value
        }

    /**
     * It starts at -1, not 0, so an object that was never given a position can be told apart from
     * one at position 0.
     */
    public var position: Int = -1
        get() {
            LogInjectManager.info("Inject_RewardGuestInfo", *arrayOf("getPosition"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RewardGuestInfo", *arrayOf("setPosition", value))
            field = value
        }
}
