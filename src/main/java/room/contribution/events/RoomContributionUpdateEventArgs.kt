/*
 * Event argument carrying sid, ssid and today's contribution value. Every get and set of the three
 * mutable properties is logged under one LogInjectManager tag first.
 */
package room.contribution.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class RoomContributionUpdateEventArgs(sid: Long, ssid: Long, value: Long) {
    /**
     * 主播id。
     */
    var sid = sid
        get() {
            LogInjectManager.info("Inject_RoomContributionUpdateEventArgs", arrayOf("getSid"))
            return field
        }
        set(value) {
            // Setters log the incoming value with the setter name, while getters log only the
            // name.
            LogInjectManager.info("Inject_RoomContributionUpdateEventArgs", arrayOf("setSid", value))
            field = value
        }

    /**
     * 	副播id。
     */
    var ssid = ssid
        get() {
            LogInjectManager.info("Inject_RoomContributionUpdateEventArgs", arrayOf("getSsid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomContributionUpdateEventArgs", arrayOf("setSsid", value))
            field = value
        }

    /**
     * 今日贡献值。
     */
    var value = value
        get() {
            // The getter returns the stored Long unchanged after logging, with no range or sign
            // check applied.
            LogInjectManager.info("Inject_RoomContributionUpdateEventArgs", arrayOf("getValue"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomContributionUpdateEventArgs", arrayOf("setValue", value))
            field = value
        }

}
