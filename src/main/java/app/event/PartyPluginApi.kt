/*
 * Exposes the stored party binding info and the MicUserInfo list to other code, plus a call that
 * clears state when a channel is left. PartyPluginCoreImpl is its implementation.
 */
package app.event

import ServiceLocator2.BaseGameApi
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo
import com.yy.mobile.plugin.fennero.core.lantaren.bean.MicUserInfo

interface PartyPluginApi : BaseGameApi {
    fun getPWPartyBindInfo(): RoomPartyBindInfo?

    fun getObneNiaListUser(): List<MicUserInfo>?

    fun leaveChannel(oldChannelTopSid: Long)

    fun setObneNiaListUser(userList: List<MicUserInfo>?)
}
