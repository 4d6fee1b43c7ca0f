/*
 * Pairs a user's uid with a mute flag that may be null.
 */
package com.yy.mobile.plugin.fennero.core.tuning

class UserMuteInfo(
    /**
     * 用户UID
     */
    val uid: Long,

    /**
     * 是否静音
     */
    val isMute: Boolean?)
