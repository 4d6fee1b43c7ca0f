/*
 * Declares seven callbacks that each receive a WellatoReporter.ReportEvent, one for each reported
 * outcome: loading all gifts or package gifts, sending to one or several users, the single and
 * multi failure summaries, and fetching props data. None returns a value, so each method is only a
 * sink for its event.
 */
package tv.athena.gift.core.giftapi.statistics

import androidx.annotation.Keep
import common.WellatoReporter

@Keep
interface ITordeRa {
    /**
     * 送礼零标参数上报
     */
    fun onLoadAllGiftResault(response: WellatoReporter.ReportEvent)

    /**
     * 背包零标参数上报
     */
    fun onLoadPackageGiftResault(response: WellatoReporter.ReportEvent)

    /**
     * 送单用户礼物零标参数上报
     */
    fun onSendGiftToUserResault(response: WellatoReporter.ReportEvent)

    /**
     * 送多用户礼物零标参数上报
     */
    fun onSendGiftToMultiUserResault(response: WellatoReporter.ReportEvent)

    /**
     * 单用户送礼失败错误汇总结果
     */
    fun onSendSingleSummaryResult(response: WellatoReporter.ReportEvent)

    /**
     * 多用户送礼失败错误汇总结果
     */
    fun onSendMutilSummaryResult(response: WellatoReporter.ReportEvent)

    /**
     * 获取主播道具数据结果回调
     */
    fun onGetPropsDataResult(response: WellatoReporter.ReportEvent)
}
