/*
 * Sends a fixed statistics event with the common property map through the statistics service found
 * by ServiceLocator.
 */
package app.privatechat

import statistic.StatisticReporter as StatisticsService
import ServiceLocator2.ServiceLocator
import com.yy.dreamer.privatechat.api.StatisticsReporter as StatisticApi
import com.yy.mobile.plugin.fennero.core.utils.StatReporter

class StatisticApiImpl : StatisticApi {
    override fun sendEventStatisticByCommonMapProperties() {
        // If no service is registered, nothing is sent and no error is raised.
        ServiceLocator.getService(StatisticsService::class.java)?.let { service ->
            service.sendEventStatistic(
                "10705",
                "0003",
                StatReporter.AlbeTroHelper.getCommonMapProperties()
            )
        }
    }
}
