package statistic

import app.statistics.StatisticsReporter
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginHelper
import java.io.Serializable

/**
 * The event statistics service (StatisticReporter and StatisticService): hands each event to the
 * base-media plug-in's statistics reporter, for the signed-in user unless the caller names one; a
 * property object or map goes as the event's parameters.
 */
class StatisticServiceImpl : StatisticService {

    private val reporter: StatisticsReporter?
        get() = DartsApi.getDartsNullable(StatisticsReporter::class.java)

    override fun getHdid(): String? = reporter?.hdid

    override fun sendEventStatistic(eventId: String?, label: String?) {
        reporter?.sendEventStatistic(LoginHelper.getUid(), eventId, label)
    }

    override fun sendEventStatistic(eventId: String?, label: String?, properties: Map<String, Any?>?) {
        reporter?.sendEventStatistic(LoginHelper.getUid(), eventId, label, properties)
    }

    override fun sendEventStatistic(uid: Long, eventId: String?, label: String?, property: Any?) {
        when (property) {
            is Map<*, *> -> reporter?.sendEventStatistic(uid, eventId, label,
                property.entries.associate { it.key.toString() to it.value })
            is Property -> reporter?.sendEventStatistic(uid, eventId, label, property.values)
            else -> reporter?.sendEventStatistic(uid, eventId, label, property as? Serializable)
        }
    }
}
