/*
 * Implements DreamerRoomApi, the room UI functions, by routing each call to a host component.
 * These include the channel API, room config, private chat registry, event bus, WeChat SDK, live
 * channel model, background API, fragment helper, an SVGA entity or a drawable builder. Each
 * method first logs its name and arguments under one shared tag. Several calls keep the
 * interface's default behavior through super, while others answer locally, such as the subscribe
 * button flag and the SVGA image size. Components fetched with DartsApi.getDartsNullable may be
 * absent, and those paths then fall back to defaults instead of failing.
 */
package com.yy.mobile.plugin.fennero

import pluginevent.ChannelLeaveProvider
import channelapi.ChannelApiArgs
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Size

import androidx.fragment.app.FragmentManager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.newslide.LiveChannelModel
import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.privatechat.api.PrivateChatRegistry
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.widget.ChannelSendBroadCastComponent
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig
import com.yy.mobile.sdkwrapper.flowmanagement.internal.videoinfo.VideoDebugInfoManagerImpl
import com.yy.mobile.util.StringUtils2
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.KtExtentionsUtil.dp

import java.util.HashMap

import tv.athena.live.channel.api.IChannelApi

@DartsRegister(dependent = DreamerRoomApi::class)
class FenneRoUiFunApiImpl : DreamerRoomApi {
    override fun isEmoticonsViewBgTransparent(): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "isEmoticonsViewBgTransparent")
        return super.isEmoticonsViewBgTransparent()
    }

    override fun canShowHonorIcon(): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "canShowHonorIcon")
        return super.canShowHonorIcon()
    }

    override fun isEditNoticeBtnVisible(): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "isEditNoticeBtnVisible")
        return super.isEditNoticeBtnVisible()
    }

    /**
     * Returns the extend-info map held by the channel API instance from its factory.
     */
    override fun getChannelApiExtendInfo(): HashMap<String, String> {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "getChannelApiExtendInfo")
        return ChannelApi.Factory.get().extendInfo
    }

    /**
     * Answers from the room config singleton whether this channel and sub channel pair is on the
     * mix white list.
     */
    override fun hitMixWhiteList(sid: Long, ssid: Long): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "hitMixWhiteList", sid, ssid)
        return AthRoomConfig.getInstance().hitMixWhiteList(sid, ssid)
    }

    /**
     * Forwards uid, nick, text and extra info from the event args to the private chat behavior
     * API.
     */
    override fun onPrivateChatTextEvent(args: ChannelLeaveProvider) {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "onPrivateChatTextEvent", args)
        PrivateChatRegistry.behaviorApi
            .onPrivateChatTextEventArgs(args.uid, args.nick, args.text, args.extInfo)
    }

    /**
     * isAnchor is only logged; the posted click event carries just the origin and the uid.
     */
    override fun reportRoom(from: Int, isAnchor: Boolean, uid: Long) {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "reportRoom", from, isAnchor, uid)
        EventBus.getDefault().post(ReportBtnClickEventArgs(from, uid))
    }

    /**
     * Same as the overload above, with the optional query params added to the posted event.
     */
    override fun reportRoom(from: Int, isAnchor: Boolean, uid: Long, queryParams: Map<String, String>?) {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "reportRoom", from, isAnchor, uid, queryParams)
        EventBus.getDefault().post(ReportBtnClickEventArgs(from, uid, queryParams))
    }

    /**
     * Builds a WeChat API with a null app id and returns true only when the supported API level it
     * reports is at least 0x22000001.
     */
    override fun isWxPaySupport(context: Context?): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "isWxPaySupport", context)
        val iwxapi = WXAPIFactory.createWXAPI(context, null)
        return iwxapi.getWXAppSupportAPI() >= 0x22000001
    }

    override fun isRechargeYbInFirstRecharge(): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "isRechargeYbInFirstRecharge")
        return super.isRechargeYbInFirstRecharge()
    }

    /**
     * Always returns a Triple, never null. The first value is whether slide_business equals 1, the
     * second whether it equals 0, and the third is slide_gameType or -1. Example: a bundle with
     * slide_business 1 and slide_gameType 5 gives (true, false, 5). With no model, item or bundle
     * it gives (false, false, -1).
     */
    override fun getCurrentRoomTypes(): Triple<Boolean, Boolean, Int>? {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "getCurrentRoomTypes")
        val liveChannelModel = DartsApi.getDartsNullable(LiveChannelModel::class.java)
        val current = liveChannelModel?.current(true)
        return Triple(
            current?.bundle?.getInt("slide_business", -1) == 1,
            current?.bundle?.getInt("slide_business", -1) == 0,
            current?.bundle?.getInt("slide_gameType", -1) ?: -1
        )
    }

    /**
     * Always true, whatever the room.
     */
    override fun isShowSubscribeBtn(): Boolean {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "isShowSubscribeBtn")
        return true
    }

    /**
     * Does nothing when no ILiveBackgroundApi is registered.
     */
    override fun configBg(type: ILiveBackgroundApi.Type, url: String?) {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "configBg", type, url)
        DartsApi.getDartsNullable(ILiveBackgroundApi::class.java)?.configBg(
            type,
            url
        )
    }

    /**
     * Packs the channel ids and notice text into a BulletinInfo and sends it through the channel
     * API passed in.
     */
    override fun updateBulletin(sid: Long, ssid: Long, roomNotice: String, iChannelApi: IChannelApi) {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "updateBulletin", sid, ssid, roomNotice, iChannelApi)
        iChannelApi.updateBulletin(ChannelApiArgs.BulletinInfo(sid, ssid, roomNotice))
    }

    /**
     * Shows ChannelSendBroadCastComponent through FragmentUtils2 under a tag equal to its class
     * name.
     */
    override fun showChannelSendBroadCastComponent(
        activity: Context,
        fragmentManager: FragmentManager
    ) {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "showChannelSendBroadCastComponent", activity, fragmentManager)
        FragmentUtils2.showFragment(
            activity,
            fragmentManager,
            ChannelSendBroadCastComponent::class.java,
            "ChannelSendBroadCastComponent"
        )
    }

    /**
     * Returns null when the entity is null, the key is empty, the entity has no movie item or
     * decoded images, or no image is stored under the key. Otherwise it returns that bitmap's
     * size; for example, a 120 by 80 bitmap gives Size(120, 80).
     */
    override fun getSvgaImageSize(
        svgaVideoEntity: SVGAVideoEntity?,
        key: String?
    ): Size? {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "getSvgaImageSize", svgaVideoEntity, key)
        if (svgaVideoEntity == null) {
            return null
        }
        if (StringUtils2.isEmpty(key)) {
            return null
        }
        val movieItem = svgaVideoEntity.movieItem ?: return null
        movieItem.decodeImages ?: return null
        val bitmap = svgaVideoEntity.movieItem?.decodeImages?.get(key) as Bitmap? ?: return null
        return Size(bitmap.width, bitmap.height)
    }

    override fun manualNotifyVideoDebugInfo() {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "manualNotifyVideoDebugInfo")
        VideoDebugInfoManagerImpl.getInstance().manualNotifyVideoDebugInfo()
    }

    /**
     * Builds a gradient drawable with 50 dp rounded corners and no stroke, running from
     * focus_start_color to focus_end_color read from the given resources.
     */
    override fun getRoomFocusBackground(resource: Resources): Drawable {
        LogInjectManager.info("Inject_FenneRoUiFunApiImpl", "getRoomFocusBackground", resource)
        return DrawableCreator.Builder()
            .setCornersRadius(50.dp)
            .setStrokeWidth(0f)
            .setGradientColor(
                resource.getColor(R.color.focus_start_color),
                resource.getColor(R.color.focus_end_color)
            ).build()
    }
}
