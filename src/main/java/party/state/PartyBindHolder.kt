/*
 * Holds a nullable RoomPartyBindInfo that callers can replace or clear.
 */
package party.state

import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo

class PartyBindHolder(var bindInfo: RoomPartyBindInfo?)
