/*
 * Builds one statistics Property per reportAlvoRia call from the current channel, the channel core
 * and an AlvoRiaInfo, then sends it through StatisticsService. Each service comes from
 * ServiceLocator through a non-null cast, so each must be registered or the cast throws. After the
 * statistics event, a second event goes to RedPointProtocol only when the EventBus service reports
 * stillOnRaldeFenStatus.
 */
package app.watchlive.report

import audit.AuditConfigService
import fourgtips.FourGTipsConfig as EventBus
import directlive.LiveEventSender as RedPointProtocol
import statistic.StatisticReporter as StatisticsService
import ServiceLocator2.ServiceLocator
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.util.ListUtil
import com.yy.mobile.util.log.Logger
import com.garvato.core.ComponentProvider as CoreRegistry
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import com.garvato.core.channel.alvoria.AlvoRiaCore as AlvoRiaConfig
import tv.athena.util.kotlin.tagOf

/**
 * 频道统计上报
 */
object ChannelStatReporter {
    private fun isTianmuEntry(): Boolean {
        // Returns false when the channel API or its extendInfo is null, because the safe call then
        // compares null with the string.
        return ChannelApi.Factory.get()?.extendInfo?.get("channel_from") == "26"
    }

    fun reportAlvoRia(isLandscape: Boolean, alvoRiaInfo: AlvoRiaInfo) {
        val property = Property()
        val curTopSid: Long = ChannelApi.Factory.get().currentChannelInfo.topSid
        // This is read from the channel core before the token is passed to AuditConfigService, and
        // it is reported below as bfr_swth_aid.
        val beforeTopSid = CoreRegistry.getChannelCore().getCurrentTopMicId()
        AuditConfigService.handleToken(alvoRiaInfo.token)

        property.putString("key1", alvoRiaInfo.sid.toString())
        property.putString(
            "key2",
            (ServiceLocator.getService(AlvoRiaConfig::class.java) as AlvoRiaConfig).recommd.toString()
        )
        property.putString("key4", curTopSid.toString())
        // key5 is "0" for landscape and "1" otherwise.
        property.putString("key5", if (isLandscape) "0" else "1");

        // entry_type is added only for this entry; otherwise the key is left out.
        if (isTianmuEntry()) {
            property.putString("entry_type", "tianmu")
        }

        property.putString("show_type", "740")
        // screen is set and logged only when ListUtil.isEmpty treats the token as non-empty.
        if (!ListUtil.isEmpty(alvoRiaInfo.token)) {
            property.putString("screen", alvoRiaInfo.token)
            Logger.info(tagOf(this), "report-screen: " + alvoRiaInfo.token)
        }
        property.putString("aid", alvoRiaInfo.uid.toString())
        property.putString("bfr_swth_aid", beforeTopSid.toString());

        // rcmd_plate_idty is likewise optional and is omitted when recexp is empty.
        if (!ListUtil.isEmpty(alvoRiaInfo.recexp)) {
            property.putString("rcmd_plate_idty", alvoRiaInfo.recexp);
        }

        (ServiceLocator.getService(StatisticsService::class.java) as StatisticsService)
            .sendEventStatistic(
                LoginUtil.getUid(),
                "51001",
                "0039",
                property
            )

        (ServiceLocator.getService(EventBus::class.java) as EventBus).let {
            // The uid and sid are sent as decimal strings; for example, a uid of 42 becomes "42".
            if (it.stillOnRaldeFenStatus()) {
                (ServiceLocator.getService(RedPointProtocol::class.java) as RedPointProtocol)
                    .sendOnLiveShowOrSlideEvent(
                        "" + alvoRiaInfo.uid,
                        "" + alvoRiaInfo.sid
                    )
            }
        }
    }
}
