/*
 * Builds one statistics event for each slide to a live channel. It mixes fields of the target
 * AlvoRiaInfo with the current channel's topSid, the top mic id and the recommend value from
 * AlvoRiaCore. It then sends the event through StatisticReporter with the logged-in uid, and it
 * may also send a separate live-show-or-slide event.
 */
package channel.report

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.garvato.core.ComponentProvider
import com.garvato.core.channel.alvoria.AlvoRiaCore
import com.garvato.core.channel.alvoria.AlvoRiaInfo
import token.TokenUtil
import fourgtips.FourGTipsConfig
import directlive.LiveEventSender
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter
import tv.athena.util.kotlin.tag

object SlideChannelReporter {
    // channel_from "26" marks an entry from Tianmu
    private fun isTianmuChannel(): Boolean {
        val channelApi = ChannelApi.Factory.get()
        val entryType = channelApi?.extendInfo?.get("channel_from")
        return entryType == "26"
    }

    fun reportSlideEvent(isLandscape: Boolean, alvoRiaInfo: AlvoRiaInfo) {
        val property = Property()
        // topSid and the top mic id are read from the current channel at call time, not from
        // alvoRiaInfo.
        val currentChannelTopSid = ChannelApi.Factory.get().getCurrentChannelInfo().topSid
        val currentTopMicId = ComponentProvider.getChannelCore().getCurrentTopMicId()
        // The token is saved on every call, before the emptiness check below that decides whether
        // it is also reported as screen.
        TokenUtil.save(alvoRiaInfo.token)
        property.putString("key1", alvoRiaInfo.sid.toString() + "")
        property.putString("key2", ServiceLocator.get(AlvoRiaCore::class.java).getRecommd().toString() + "")
        property.putString("key4", currentChannelTopSid.toString() + "")
        // Orientation becomes an inverted flag: landscape gives key5 "0", and portrait gives "1".
        property.putString("key5", if (isLandscape) "0" else "1")
        if (isTianmuChannel()) {
            property.putString("entry_type", "tianmu")
        }
        property.putString("show_type", "740")
        // Optional fields such as entry_type, screen and rcmd_plate_idty are left out of the
        // property rather than sent empty.
        if (!StringUtils2.isEmpty(alvoRiaInfo.token)) {
            property.putString("screen", alvoRiaInfo.token)
            Logger.info(tag, "report-screen: ${alvoRiaInfo.token}")
        }
        property.putString("aid", alvoRiaInfo.uid.toString() + "")
        property.putString("bfr_swth_aid", currentTopMicId.toString() + "")
        if (!StringUtils2.isEmpty(alvoRiaInfo.recexp)) {
            property.putString("rcmd_plate_idty", alvoRiaInfo.recexp)
        }
        ServiceLocator.get(StatisticReporter::class.java).sendEventStatistic(LoginHelper.getUid(), "51001", "0039", property)
        // The second event is sent only while stillOnRaldeFenStatus() returns true. It passes uid
        // and sid as strings.
        if (ServiceLocator.get(FourGTipsConfig::class.java).stillOnRaldeFenStatus()) {
            ServiceLocator.get(LiveEventSender::class.java).sendOnLiveShowOrSlideEvent(alvoRiaInfo.uid.toString() + "", alvoRiaInfo.sid.toString() + "")
        }
    }
}
