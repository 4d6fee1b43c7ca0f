/*
 * Starts and stops stay-time tracking by forwarding to the AudienceFlowReporter and
 * StaytimeReporter services looked up from CoreManager. Any service that is not registered is
 * skipped. beginStay also honours a one-shot skip flag.
 */
package com.duowan.mobile.basemedia.watchlive.template

import report.StaytimeReporter
import app.live.statistic.AudienceFlowReporter as StatisticService
import com.garvato.core.CoreManager as EventRegistrar
import staytime.StayTimeFlag

object StayTimeHelper {

    fun beginStay() {
        // When the flag is set, this call clears it and starts nothing, so only a single beginStay
        // is suppressed. endStay never checks the flag.
        if (StayTimeFlag.INSTANCE.isSkipNext()) {
            StayTimeFlag.INSTANCE.setSkipNext(false)
            return
        }

        if (EventRegistrar.getService(StatisticService::class.java) != null) {
            EventRegistrar.getService(StatisticService::class.java)?.beginStayFlow()
        }
        if (EventRegistrar.getService(StaytimeReporter::class.java) != null) {
            EventRegistrar.getService(StaytimeReporter::class.java)?.beginStaytime()
        }
    }

    fun endStay() {
        if (EventRegistrar.getService(StatisticService::class.java) != null) {
            EventRegistrar.getService(StatisticService::class.java)?.endStayFlow()
        }
        if (EventRegistrar.getService(StaytimeReporter::class.java) != null) {
            EventRegistrar.getService(StaytimeReporter::class.java)?.endStaytime()
        }
    }
}
