package com.yy.mobile.plugin.fennero.core.room.api

/**
 * Every request here returns Unit, so the caller gets no result from the call itself. The context
 * arguments are reserved data.
 */
interface ChannelRequestApi {

    /**
     * Integer keys for chat extension info. Keep each value distinct so two keys never collide
     * when used together.
     */
    companion object ChannelRequestConstants {
        /**
         * RoomType
         */
        const val CHAT_EXT_ROOM_TYPE = 0x7000

        /**
         * Role
         */
        const val CHAT_EXT_ROLE = 2


        /**
         * Gender
         */
        const val CHAT_EXT_GENDER = 3

        /**
         * ChannelInfo
         */
        const val CHAT_EXT_CHANNEL_INFO = 104


        /**
         * just for Flutter
         */
        const val CHAT_EXT_FLUTTER = 1001


        /**
         * Sits next to CHAT_EXT_ROOM_TYPE (0x7000). A new key needs its own unused value.
         */
        const val CHAT_EXT_INFO_BY_LOVE = 0x7001
    }

    /**
     * 请求频道历史消息
     *
     * @param limit 条数上限
     */

    fun fetchHistoryChannelMessage(sid: Long, ssid: Long, limit: Long, context: String?)

    /**
     * 获取列表信息
     */

    fun requestSubChannelUserStructByPos(
        pos: Int,
        num: Int,
        subSid: String?,
        topSid: String?,
        context: String?
    )

    /**
     * 改变用户频道里面的状态
     *
     * @param sid 房间ID
     * @param ssid 房间ID
     * @param disableVoice 禁麦
     * @param context 保留数据
     */

    fun disableVoice(sid: Long, ssid: Long, uid: Long, disableVoice: Boolean, context: String?)

    /**
     * 直接踢用户下麦
     */

    fun directKickUserOff(uid: Long, times: Int, reason: String?, context: String?)

    /**
     * 直接踢用户下麦
     */

    fun directKickUserOff(
        uid: Long,
        sid: Long,
        ssid: Long,
        context: String?,
        time: Int
    )

    /**
     * 更改用户的角色
     *
     * @param uid  被设置用户的Id
     * @param topSid  房间Id
     * @param subsid 子频道Id
     * @param origRole  现在的角色
     * @param targetRole  要设置的新角色
     * @param context  保留字段
     */

    fun changeUserRole(
        uid: Long,
        topSid: Long,
        subsid: Long,
        origRole: Int,
        targetRole: Int,
        userPerm: Boolean,
        context: String
    )

    /**
     * 修改房间密码
     */

    fun reqChangeChannelPassword(topSid: Long, subSid: Long, password: String)

    /**
     * roomType defaults to null so callers can leave it out. length is passed apart from msg, so
     * the caller keeps the two consistent.
     */
    fun svcTextChatReq(
        topSid: Long,
        subSid: Long,
        length: Int,
        msg: String?,
        needBindPhot: Int,
        gender: Int,
        extendsion: ByteArray?,
        roomType: String? = null
    )

    /**
     * 获取用户信息
     *
     * @param uids 用户Id列表
     */

    fun queryUserStruct(topSid: Long, uids: LongArray, context: String)

    /**
     * 直接禁言用户
     *
     * @param uid  用户Id
     * @param sid  房间Id
     * @param ssid 房间Id
     * @param disableText   是否禁止聊天
     */

    fun forbitUser(
        uid: Long,
        sid: Long,
        ssid: Long,
        disableText: Boolean,
        context: String
    )

    /**
     * 向指定子频道发送广播消息
     */

    fun reqSendBroadcastText(
        text: String?,
        roleMask: Int,
        nickName: String,
        subSids: LongArray,
        extInfoMap: Map<Int, String>
    )

    /**
     * 获取房间管理员列表
     */

    fun reqSubChannelAdminList(topSid: Long, subSid: Long, context: String?)

    /**
     * 获取用户在房间的频道权限
     *
     * @param context 预留参数
     */

    fun reqUserPermissions(topSid: Long, uid: Long, context: String?)
}
