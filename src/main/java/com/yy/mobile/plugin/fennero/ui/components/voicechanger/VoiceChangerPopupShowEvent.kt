/*
 * Gives the base analytics event a fixed event id and label, and passes report arguments to the
 * base implementation unchanged.
 */
package com.yy.mobile.plugin.fennero.ui.components.voicechanger

import analytics.AnalyticsEvent

class VoiceChangerPopupShowEvent: AnalyticsEvent {

    override fun eventId(): String {
        return "60141181"
    }

    override fun label(): String {
        return "n2212"
    }

    override fun report(args: Map<String, Any>?) {
        super.report(args)
    }
}
