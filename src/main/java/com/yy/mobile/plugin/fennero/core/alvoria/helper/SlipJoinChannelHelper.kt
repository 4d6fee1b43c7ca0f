/*
 * Switches the user from the current channel to a target channel, optionally with a password.
 * joinInRoom describes both the current and the target channel as TelroToInfo records and passes
 * them to realJoinChannel. realJoinChannel posts an AudioMicApi event carrying the current channel
 * info. With no target template it leaves the channel and navigates the plain way. Otherwise it
 * applies a merged scene bundle to the current host asynchronously, then joins the sub-channel or
 * the whole channel through IxriDor; if that update fails, it falls back to the plain navigation.
 */
package com.yy.mobile.plugin.fennero.core.alvoria.helper

import android.os.Bundle
import androidx.core.os.bundleOf
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam
import com.yy.core.wellato.HeartStatistics
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.TemplateManager
import com.yy.mobile.plugin.fennero.ui.channeltemplate.DreamerBaseFenveTix
import com.yy.mobile.util.log.MLog
import events.AudioMicApi
import recommend.RecommendService
import user.ChannelInfoProvider
import app.channel.room.RoomController
import app.ixridor.IxriDor
import ServiceLocator2.ServiceLocator as ServiceLocator2
import app.swipe.TelroToInfo
import fenvetix.FenveTixHost
import java.lang.ref.WeakReference

object SlipJoinChannelHelper {

    private const val TAG = "SlipJoinChannelHelper"

    /**
     * Read in the success callback; only an explicit true in the caller's args sets the channel
     * entry statistic there.
     */
    private const val KEY_SLIP_TO_CHANNEL = "KEY_SLIP_TO_CHANNEL"

    /**
     * 这里合一下参数和基本必要参数
     */
    private fun getJoinChannelSceneBundle(
        info: TelroToInfo,
        args: Bundle?,
    ): Bundle {
        // Copies the caller's args, adds recommendation extras, then has ChannelBaseParam record
        // the template id and sid/ssid; the returned Bundle comes from saveInfoToBundle called
        // with a fresh empty Bundle.
        val service = ServiceLocator2.getCore(RecommendService::class.java)
        val recommendExtInfo = service?.getRecommendExtInfoBySidAndSSid(info.sid, info.ssid)

        val bundle = Bundle().also {
            if (args != null) {
                it.putAll(args)
            }
            // Extras are added only when both the ext info and the list item exist; the item null
            // check here is what the !! below relies on.
            if (recommendExtInfo != null && info.item != null) {
                ServiceLocator2.getCore(RecommendService::class.java)?.appendExtraArgsWithBundle(
                    recommendExtInfo,
                    info.item!!,
                    it,
                )
            }
        }
        return ChannelBaseParam(bundle).also {
            it.updateTemplateId(info.templateId?.toString())
            it.updateSidAndSSid(
                info.sid,
                info.ssid,
            )
        }.saveInfoToBundle(Bundle())
    }

    /**
     * Plain navigation used when there is no template or the scene update fails: it sets the entry
     * statistic, builds the extras, opens the channel and then reports the target sid, ssid and
     * template to the host.
     */
    private fun joinChannelDefault(
    fenveTix: DreamerBaseFenveTix,
    info: TelroToInfo,
    preInfo: TelroToInfo,
    isSlip: Boolean,
    pwd: String?,
    ) {
        MLog.info(TAG, "#telroto# join no tpl")
        // A sub-channel switch means the same top sid but a different ssid, e.g. sid 100 ssid 1 to
        // sid 100 ssid 2 is true, while sid 100 to sid 101 is false.
        val isJoinSubChannel = preInfo.sid == info.sid && preInfo.ssid != info.ssid
        HeartStatistics.instance().setChnEnt(42)
        val extras = bundleOf(
            "CHANNEL_SLIDE_JOIN_CHANNEL" to isSlip,
            "KEY_JOIN_SUB_CHANNEL" to isJoinSubChannel,
            "slip_bg_img_url" to info.cover,
            "extra_load_type" to info.enterType,
            "extra_enter_scene" to 3,
        )
        ServiceLocator2.getCore(ChannelNavigator2::class.java).also { nav ->
            if (pwd.isNullOrEmpty()) {
                nav.toChannel(
                    fenveTix.activity!!,
                    info.sid,
                    info.ssid,
                    info.templateId?.toString(),
                    extras,
                )
            } else {
                nav.toChannelWithPwd(
                    fenveTix.activity!!,
                    info.sid,
                    info.ssid,
                    pwd,
                    info.templateId?.toString(),
                    extras,
                )
            }
        }

        fenveTix.onMarkToChannel(info.sid, info.ssid, info.templateId?.toString().orEmpty())
    }

    private fun realJoinChannel(preInfo: TelroToInfo, info: TelroToInfo, args: Bundle? = null, isSlip: Boolean, pwd: String?) {
        val fenveTix = ServiceLocator2.getCore(FenveTixHost::class.java).currentBaseFenveTix()
        // Without a current host nothing is joined; the call only logs and returns.
        if (fenveTix == null) {
            MLog.error(TAG, "DreamerBaseFenveTix is null!!!!!!!!!!")
            return
        }
        val isJoinSubChannel = preInfo.sid == info.sid && preInfo.ssid != info.ssid

        MLog.info(TAG, "#joinlove##telroto# [toChannelInner] info:sid:${info.sid},ssid:${info.ssid},tpl:${info.templateId},isJoinSubChannel:${isJoinSubChannel}")
        val currentInfo = ServiceLocator2.getCore(ChannelInfoProvider::class.java).currentChannelInfo
        // Posted before any leave or join, so listeners still receive the channel that is being
        // left.
        EventBus.getDefault().post(AudioMicApi(currentInfo))
        // The current channel is left before plain navigation starts; the failure path further
        // down does not call leaveChannel.
        if (info.templateId == null) {
            // 默认进入频道
            ServiceLocator2.getCore(ChannelInfoProvider::class.java).leaveChannel()
            joinChannelDefault(fenveTix, info, preInfo, isSlip, pwd)
            return
        }

        val now = System.currentTimeMillis()
        MLog.info(TAG, "#telroto# updateChannelInfo now:${now}")

        // The callbacks hold the host only weakly, so if it is collected before the update
        // finishes they skip their host calls.
        val fenveTixRef = WeakReference(fenveTix)
        fenveTix.updateChannelInfo(getJoinChannelSceneBundle(info, args)).onTerminateDetach()
            .subscribe({
                fenveTixRef.get()?.applySceneToRoot(it)
                if (args?.getBoolean(KEY_SLIP_TO_CHANNEL, false) == true) {
                    HeartStatistics.instance().setChnEnt(42)
                }

                // Only a template whose registered name is "PK" is written to ChannelApi at this
                // point.
                if ("PK" == TemplateManager.getInstance().getTemplateName(info.templateId?.toString())) {
                    ChannelApi.Factory.get().let {
                        it.templateId = info.templateId?.toString()
                    }
                }
                ServiceLocator2.getCore(RoomController::class.java).setUpAutoLaunchParams("", info.enterType, 3, null, null, null)
                MLog.info(
                    TAG,
                    "#joinlove##telroto# updateChannelInfo and update templateId:${fenveTixRef.get()?.templateId} infoTemplateId:${info.templateId} pass:${System.currentTimeMillis() - now}",
                )

                // 查询详细信息
                val recommendService = ServiceLocator2.getCore(RecommendService::class.java)
                val recommendExtInfo = recommendService?.getRecommendExtInfoBySidAndSSid(info.sid, info.ssid)

                // From the caller's args, only "channel_stream_info" is forwarded to the join
                // call.
                val joinChannelExtraData = hashMapOf<String, String>().also {
                    args?.getString("channel_stream_info")?.let { streamInfo ->
                        it["channel_stream_info"] = streamInfo
                    }
                }

                // A sub-channel join also needs a nonzero ssid; for example, moving from ssid 5 to
                // ssid 0 in the same sid falls through to a full joinChannel.
                if (isJoinSubChannel && info.ssid != 0L) {
                    ServiceLocator2.getCore(IxriDor::class.java).joinSubChannel(
                        info.sid,
                        info.ssid,
                        info.templateId?.toString(),
                        pwd,
                        joinChannelExtraData,
                    )
                } else {
                    ServiceLocator2.getCore(IxriDor::class.java).joinChannel(
                        info,
                        recommendExtInfo,
                        joinChannelExtraData,
                    )
                }
                fenveTixRef.get()?.onMarkToChannel(info.sid, info.ssid, info.templateId?.toString().orEmpty())
            }, {
                MLog.error(TAG, it)
                fenveTixRef.get()?.let { room ->
                    joinChannelDefault(room, info, preInfo, isSlip, pwd)
                }
            })
    }

    /**
     * The current template id and tplId are parsed with toLongOrNull, so a null or non-numeric
     * tplId leaves the target without a template and takes the plain navigation path.
     */
    fun joinInRoom(tplId: String?, sid: Long, subSid: Long, args: Bundle?, pwd: String?) {
        val topInfo = ChannelApi.Factory.get().currentChannelInfo
        val tpl = ChannelApi.Factory.get().templateId
        val recommendService = ServiceLocator2.getCore(RecommendService::class.java)

        val preInfo = TelroToInfo(
            topInfo.topSid,
            topInfo.subSid,
            "",
            tpl?.toLongOrNull(),
            null,
            recommendService?.getRecommendItemBySidAndSSid(topInfo.topSid, topInfo.subSid),
        )

        val afterInfo = TelroToInfo(
            sid,
            subSid,
            "",
            tplId?.toLongOrNull(),
            null,
            ServiceLocator2.getCore(RecommendService::class.java)?.getRecommendItemBySidAndSSid(sid, subSid),
        )

        MLog.info(TAG, "joinInRoom tpl:${tplId}, sid:${sid}, subSid:${subSid}, args:$args")
        // This path always passes isSlip as false, so the slide flag in the default extras is
        // false for room joins.
        realJoinChannel(preInfo, afterInfo, args = args, isSlip = false, pwd = pwd)
    }
}
