package app.minigame

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitUserInfo

// 等待队列变化时的通知UI刷新的回调事件
// data类需要主构造函数
data class RoomWaitListUpdateEventArgs(var roomWaitUids : List<Long>, var  roomWaitInfoList : List<RoomWaitUserInfo>)
