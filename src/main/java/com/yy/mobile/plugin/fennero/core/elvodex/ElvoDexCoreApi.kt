package com.yy.mobile.plugin.fennero.core.elvodex

import androidx.collection.LongSparseArray

import java.util.LinkedList

import td.BaseApi2

interface ElvoDexCoreApi : BaseApi2 {
    // 获取上麦等级
    fun fetchActiveLevel()
    // 获取PC客户端直播间是否开启频道直播开关
    // @return true表示开启，false表示关闭
    fun fetchPcDorlaNiaVallaRexSwitch() : Boolean
    // 获取PC客户端频道是否开启直播开关
    //@return true表示开启，false表示关闭
    fun fetchPcVallaRexSwitch() : Boolean
    // 上麦等级
    fun getActiveLevel(): Int?
    // 请求麦上麦下列表
    fun getMicListReq()
    /**
     * Current mic queue as an ordered list of Long values; getCurrentMicQueueSize gives its count.
     */
    fun getCurrentMicQueue(): LinkedList<Long>
    // 当前麦上数量
    fun getCurrentMicQueueSize(): Int
    /**
     * Id of the current top mic.
     */
    fun getCurrentTopMicId(): Long
    // 是否允许一人同时上多麦
    // @return true表示允许，false表示不允许
    fun getMicisMulMic(): Boolean
    // 用户是否已同意一人同时上多麦
    fun getMicisMulMicaccept(): Boolean
    // 获取设置多麦列表
    fun getMicMutiList(): LongSparseArray<Long>
    // 主麦索引
    fun getTopMicIntervall(): Long
    // 多麦增量索引
    fun getTopMicIntervaladdMic(): Int
    // 是否在麦位上
    fun isMeInSeat(): Boolean
    // 离开频道
    fun leaveChannel()
    /**
     * Whether the logged-in user is the OWer; loginUserIsManager checks the manager role.
     */
    fun loginUserIsOWer(): Boolean
    // 登录用户是否管理员
    fun loginUserIsManager(): Boolean
    // 设置PC客户端直播间是否开启频道直播开关
    // @param isOpen true表示开启，false表示关闭
    fun setPcDorlaNiaBroadcastSwitch(isOpen : Boolean)
    // 设置PC客户端频道是否开启直播开关
    // @param isOpen true表示开启，false表示关闭
    fun setPcVallaRexSwitch(isOpen : Boolean)
    // 用户确认一人同时上多麦
    fun setMicisMulMicaccept(isAccept: Boolean)
    // 下麦关闭
    fun sessMicDisableCloseReq()
    // 下麦开启
    fun sessMicDisableOpenReq()
    // 上麦请求
    fun sessMicJoinReq()
    // 下麦请求
    fun sessMicLeaveReq()
    // 禁麦关闭
    fun sessMicMuteCloseReq()
    // 禁麦开始
    fun sessMicMuteOpenReq()
}
