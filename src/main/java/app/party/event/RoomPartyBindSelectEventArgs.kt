/*
 * Bus event carrying a selected party binding, which is non-null.
 */
package app.party.event

import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.RoomPartyBindInfo

class RoomPartyBindSelectEventArgs constructor(val bindInfo: RoomPartyBindInfo) {


}
