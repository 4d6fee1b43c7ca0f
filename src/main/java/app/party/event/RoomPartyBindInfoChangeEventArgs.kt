/*
 * Bus event with the new party binding, or null when cleared.
 */
package app.party.event

import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo

class RoomPartyBindInfoChangeEventArgs constructor(var partyBindInfo: RoomPartyBindInfo?) {


}
