/*
 * Abstract analytics event that holds a mutable label and description, and every method first logs
 * its own name, plus any argument, through LogInjectManager. The event id is the same fixed value
 * for all subclasses. report() logs and then calls the inherited AnalyticsEvent implementation.
 */
package event.airplane

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import analytics.AnalyticsEvent as AuditConfigService

abstract class AirPlaneWellatoEvent(
    private var label: String,
    private var desc: String
) : AuditConfigService {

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

    override fun eventId(): String {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("eventId"))
        return "10727"
    }

    /**
     * Reads the same var as getLabel, so a setLabel call changes what the analytics side receives.
     */
    override fun label(): String {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("label"))
        return label
    }

    override fun report(map: Map<String, Any>?) {
        LogInjectManager.info("Inject_AirPlanWellatoEvent", arrayOf<Any?>("report", map))
        super.report(map)
    }
}
