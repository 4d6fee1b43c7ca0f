/*
 * Abstract analytics event with a fixed event id and a label and description that subclasses set
 * first and may change later. Every accessor, setter and report call first logs its own name, plus
 * any argument, through LogInjectManager under one tag. The report call then hands off to the
 * AnalyticsEvent default.
 */
package channelmsg.airplan

import analytics.AnalyticsEvent

import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class AirPlanWellatoEvent constructor(
    private var label: String,
    private var desc: String,
) : AnalyticsEvent {

    /**
     * All subclasses share this id, so only the label tells events apart.
     */
    override fun eventId(): String {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("eventId"))
        return "10727"
    }

    /**
     * Reads the same field as getLabel, so a setLabel call changes what gets reported.
     */
    override fun label(): String {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("label"))
        return label
    }

    fun getDesc(): String {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("getDesc"))
        return desc
    }

    fun getLabel(): String {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("getLabel"))
        return label
    }

    fun setDesc(desc: String) {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("setDesc", desc))
        this.desc = desc
    }

    fun setLabel(label: String) {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("setLabel", label))
        this.label = label
    }

    override fun report(params: Map<String, Any>?) {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("report", params))
        super.report(params)
    }

}
