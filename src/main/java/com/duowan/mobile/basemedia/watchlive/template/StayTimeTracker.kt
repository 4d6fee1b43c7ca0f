/*
 * Starts and stops stay-time reporting on the two reporter components, skipping any component that
 * is not registered. beginStay reads a shared pending flag: when it is set, the call only clears
 * it and starts nothing, while endStay always calls the end methods on whichever reporters are
 * present.
 */
package com.duowan.mobile.basemedia.watchlive.template

import app.live.statistic.PlaytimeReporter
import session.SessionFlag
import app.live.statistic.AudienceFlowReporter as BsUploadResponse
import com.garvato.core.ComponentProvider

object StayTimeTracker {

    /**
     * 未处于pending状态时开始统计驻留，否则只清除pending状态
     */
    fun beginStay() {
        // A pending session uses up this call: the flag is reset to false, so the next beginStay
        // starts tracking.
        if (!SessionFlag.isPending()) {
            if (ComponentProvider.getComponent(BsUploadResponse::class.java) != null) {
                ComponentProvider.getComponent(BsUploadResponse::class.java)!!.beginStayFlow()
            }
            if (ComponentProvider.getComponent(PlaytimeReporter::class.java) != null) {
                ComponentProvider.getComponent(PlaytimeReporter::class.java)!!.beginStaytime()
            }
        } else {
            SessionFlag.setPending(false)
        }
    }

    fun endStay() {
        if (ComponentProvider.getComponent(BsUploadResponse::class.java) != null) {
            ComponentProvider.getComponent(BsUploadResponse::class.java)!!.endStayFlow()
        }
        if (ComponentProvider.getComponent(PlaytimeReporter::class.java) != null) {
            ComponentProvider.getComponent(PlaytimeReporter::class.java)!!.endStaytime()
        }
    }

}
