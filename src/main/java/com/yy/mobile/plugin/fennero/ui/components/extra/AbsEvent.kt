/*
 * Base analytics event holding a label and a description that can both be changed later; every
 * subclass reports the same fixed event id and its current label.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import analytics.AnalyticsEvent

abstract class AbsEvent(private var label: String, private var desc: String) : AnalyticsEvent {

    fun getDesc(): String {
        return desc
    }

    fun getLabel(): String {
        return label
    }

    fun setDesc(desc: String) {
        this.desc = desc
    }

    fun setLabel(label: String) {
        this.label = label
    }

    override fun eventId(): String = "10710"

    override fun label(): String = label
}
