/*
 * Records a voice changer choice as an analytics event with a fixed id and label, sending the
 * choice's type and name as arguments.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import analytics.AnalyticsEvent

import com.yy.mobile.util.log.Logger

class VoiceChangerSetEvent : AnalyticsEvent {

    companion object {

        const val EVENT_NAME = "VoiceChangerSetEvent"

        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
    }

    fun reportChange(type: Int, name: String) {
        Logger.debug(EVENT_NAME, "report type = $type, name = $name")

        // The type is sent as a string, so type 2 with name "Robot" becomes acst_type "2" and
        // acst_name "Robot".
        report(
            hashMapOf(
                "acst_type" to "$type",
                "acst_name" to name
            )
        )
    }

    override fun eventId(): String {
        return "60141182"
    }

    override fun label(): String {
        return "n2212"
    }

    override fun report(args: Map<String, Any>?) {
        super.report(args)
    }
}
