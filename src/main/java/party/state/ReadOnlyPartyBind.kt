/*
 * Wraps a non-null RoomPartyBindInfo in a reference that cannot be reassigned.
 */
package party.state

import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo

class ReadOnlyPartyBind(val bindInfo: RoomPartyBindInfo)
