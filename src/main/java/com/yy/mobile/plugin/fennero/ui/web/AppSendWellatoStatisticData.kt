/*
 * Holds one analytics event and sends it: an event id, a label, a flag for adding common
 * parameters, and extra properties. Each field is reached only through explicit get/set methods
 * that log the call before reading or writing. report checks isValid and optionally merges
 * WellatoReporter.buildCommonParams into properties. It then hands the event to the
 * StatisticReporter found through ServiceLocator.
 */
package com.yy.mobile.plugin.fennero.ui.web

import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator

import androidx.annotation.Keep

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.StringUtils2

@Keep
@DontProguardClass
class AppSendWellatoStatisticData(
    private var eventId: String = "",
    private var label: String = "",
    private var needCommonProperties: Boolean = true,
    private var properties: MutableMap<String, String> = mutableMapOf()
) {

    fun getEventId(): String {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("getEventId"))
        return eventId
    }

    fun setEventId(value: String) {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("setEventId", value))
        eventId = value
    }

    fun getLabel(): String {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("getLabel"))
        return label
    }

    fun setLabel(value: String) {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("setLabel", value))
        label = value
    }

    fun getNeedCommonProperties(): Boolean {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("getNeedCommonProperties"))
        return needCommonProperties
    }

    fun setNeedCommonProperties(value: Boolean) {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("setNeedCommonProperties", value))
        needCommonProperties = value
    }

    /**
     * Returns the stored map itself, not a copy, so edits by the caller change what report sends.
     */
    fun getProperties(): MutableMap<String, String> {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("getProperties"))
        return properties
    }

    /**
     * Stores the given map reference; report later writes common parameters into that same map.
     */
    fun setProperties(value: MutableMap<String, String>) {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("setProperties", value))
        properties = value
    }

    /**
     * Both eventId and label must pass the non-empty check; otherwise report sends nothing.
     */
    fun isValid(): Boolean {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("isValid"))
        return !StringUtils2.isEmpty(eventId) && !StringUtils2.isEmpty(label)
    }

    fun report() {
        LogInjectManager.info("Inject_AppSendWellatoStatisticData", arrayOf("report"))
        if (isValid()) {
            if (needCommonProperties) {
                // putAll writes into the stored map. Common parameters overwrite caller entries
                // with the same key and remain in the map after report, and a second report merges
                // them again.
                properties.putAll(WellatoReporter.buildCommonParams())
            }
            // The as-cast throws if the lookup returns null or an object of another type.
            val service = ServiceLocator.get(StatisticReporter::class.java) as StatisticReporter
            service.sendEventStatistic(eventId, label, properties)
        }
    }

    /**
     * Reads fields directly, so it logs nothing. A map of a=1 and b=2 renders as properties=a: 1,
     * b: 2.
     */
    override fun toString(): String {
        return "AppSendWellatoStatisticData(eventId='${eventId}', label='${label}', " +
                "needCommonProperties=${needCommonProperties}, properties=${properties.map { "${it.key}: ${it.value}" }.joinToString(", ")})"
    }
}
