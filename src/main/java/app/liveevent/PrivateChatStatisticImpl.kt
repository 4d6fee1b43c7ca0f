/*
 * Reports one fixed statistics event. It looks up StatisticReporter at call time and sends it the
 * two fixed code strings along with WellatoReporter's common parameters.
 */
package app.liveevent

import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.privatechat.api.StatisticsReporter
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter

class PrivateChatStatisticImpl : StatisticsReporter{

    override fun sendEventStatisticByCommonMapProperties() {
        LogInjectManager.info("Inject_PrivateChatStatisticApi",arrayOf("sendEventStatisticByCommonMapProperties"));
        // If no StatisticReporter is registered, the safe call makes this method do nothing beyond
        // the log line.
        ServiceLocator.get(StatisticReporter::class.java)
            ?.sendEventStatistic(
                "10705", "0003",
                WellatoReporter.buildCommonParams()
            )
    }

}
