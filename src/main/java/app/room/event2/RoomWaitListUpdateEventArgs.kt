/*
 * Event payload holding waiting uids and a RoomWaitUserInfo list as two separate lists.
 */
package app.room.event2

import com.yy.mobile.plugin.fennero.core.lantaren.bean.RoomWaitUserInfo

data class RoomWaitListUpdateEventArgs(var roomWaitUids: List<Long>, var roomWaitInfoList: List<RoomWaitUserInfo>)
