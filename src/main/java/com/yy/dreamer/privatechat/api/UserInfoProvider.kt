/*
 * Supplies the current user's login state, uid and nickname directly, and other users' nicknames
 * and avatars through callbacks.
 */
package com.yy.dreamer.privatechat.api

interface UserInfoProvider {
    /**
     * 是否已登录
     */
    fun isLoggedIn(): Boolean

    /**
     * 用户UID
     */
    fun getUid(): Long

    /**
     * 用户昵称
     */
    fun getNickName(): String

    /**
     *  获取指定用户昵称
     */
    fun getTargetUserNickName(uid: Long, run: (String) -> Unit)

    /**
     * 获取指定用户头像
     */
    fun getTargetUserAvatar(uid: Long, run: (String) -> Unit)

}
