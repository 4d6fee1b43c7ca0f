/*
 * Event argument carrying sid, ssid and the seven-day contribution value. All three properties are
 * mutable, and every get and set is logged under one LogInjectManager tag before the field is read
 * or written.
 */
package room.contribution.events

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class Room7DayContributionUpdateEventArgs(sid: Long, ssid: Long, value: Long) {
    /**
     * 主播id。
     */
    var sid = sid
        get() {
            LogInjectManager.info("Inject_RoomLast7DayContributionUpdateEventArgs", arrayOf("getSid"))
            return field
        }
        set(value) {
            // Setters log the new value along with the setter name, while getters log only the
            // name.
            LogInjectManager.info("Inject_RoomLast7DayContributionUpdateEventArgs", arrayOf("setSid", value))
            field = value
        }

    /**
     * 	副播id。
     */
    var ssid = ssid
        get() {
            LogInjectManager.info("Inject_RoomLast7DayContributionUpdateEventArgs", arrayOf("getSsid"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomLast7DayContributionUpdateEventArgs", arrayOf("setSsid", value))
            field = value
        }

    /**
     * 近7日贡献值。
     */
    var value = value
        get() {
            // The value is a raw Long with no range check, so zero or negative numbers are stored
            // and returned as given.
            LogInjectManager.info("Inject_RoomLast7DayContributionUpdateEventArgs", arrayOf("getValue"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_RoomLast7DayContributionUpdateEventArgs", arrayOf("setValue", value))
            field = value
        }
}
