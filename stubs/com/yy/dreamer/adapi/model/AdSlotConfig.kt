// Stand-in for the host app's ad slot configuration (com.yy.dreamer.adapi.model.AdSlotConfig): the rooms and hours a
// slot shows ads in, and whether ads come before other pendants.
package com.yy.dreamer.adapi.model

class AdSlotConfig(
    val position: String = "",
    val roomTypes: List<String> = emptyList(),
    val activeTime: ActiveTime? = null,
    val adFirst: Boolean = false
) {
    /** Daily hours, "HH:mm:ss", in timezone (empty: the device's); allDay ignores the hours. */
    class ActiveTime(val startTime: String, val endTime: String, val allDay: Boolean = false, val timezone: String = "")
}
