/*
 * Holds festival time windows, each tied to an sid and ssid pair, in a shape Gson writes to and
 * reads from JSON under the listConfigData, startTime, endTime, sid and ssid keys.
 */
package lanbetix

import com.google.gson.annotations.SerializedName

class FestivalConfigData {
    @SerializedName("listConfigData")
    var configList: MutableList<FestivalTimeSlot> = ArrayList()

    class FestivalTimeSlot {
        @SerializedName("startTime")
        var startTime: Long = 0
        @SerializedName("endTime")
        var endTime: Long = 0
        @SerializedName("sid")
        var sid: Long = 0
        @SerializedName("ssid")
        var ssid: Long = 0

        // True only when both ids equal this slot's and the current time in seconds lies in
        // startTime..endTime inclusive; e.g. with startTime 100 and endTime 200, a check at second
        // 200 still matches but one at 201 does not.
        fun matches(sid: Long, ssid: Long): Boolean {
            if (sid == this.sid && ssid == this.ssid) {
                // start and end times are in seconds
                val latestTimeStamp = System.currentTimeMillis() / 1000
                if (startTime <= latestTimeStamp && latestTimeStamp <= endTime) {
                    return true
                }
            }
            return false
        }

        // Two slots are equal only when all four fields match.
        override fun equals(obj: Any?): Boolean {
            if (obj == null) {
                return false
            } else if (obj !is FestivalTimeSlot) {
                return false
            } else {
                val second = obj as FestivalTimeSlot?
                return second!!.sid == this.sid && second.ssid == this.ssid && second.startTime == this.startTime && second.endTime == this.endTime
            }
        }

        override fun hashCode(): Int {
            return super.hashCode()
        }
    }
}
