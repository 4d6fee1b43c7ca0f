/*
 * Declares the room-side hooks a host supplies to the plugin: the broadcast component, bulletin
 * updates, room reporting, SVGA sizing, WeChat Pay support, a debug-info trigger and background
 * configuration. Members with bodies are defaults, mostly fixed true or false answers, a null
 * room-type triple and a gradient drawable, so an implementer only has to write the abstract ones.
 */
package com.yy.mobile.plugin.fennero

import pluginevent.ChannelLeaveProvider

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Size

import androidx.fragment.app.FragmentManager

import com.duowan.mobile.basemedia.watchlive.template.minotix.ILiveBackgroundApi
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.peiwan.util.KtExtentionsUtil.Companion.dp

import tv.athena.live.channel.api.IChannelApi

interface DreamerRoomApi {

    fun isRechargeYbInFirstRecharge(): Boolean {
        return false
    }

    fun showChannelSendBroadCastComponent(activity: Context, fragmentManager: FragmentManager)

    fun getChannelApiExtendInfo(): HashMap<String, String>

    fun canShowHonorIcon(): Boolean {
        return true
    }

    fun isEditNoticeBtnVisible(): Boolean {
        return true
    }

    fun updateBulletin(sid: Long, ssid: Long, roomNotice: String, iChannelApi: IChannelApi)

    fun reportRoom(from: Int, isAnchor: Boolean, uid: Long)

    /**
     * The default drops queryParams and forwards to the three-argument overload, so an implementer
     * that overrides only that overload still receives calls made with parameters.
     */
    fun reportRoom(from: Int, isAnchor: Boolean, uid: Long, queryParams: Map<String, String>?) {
        reportRoom(from, isAnchor, uid)
    }

    fun getSvgaImageSize(svgaVideoEntity: SVGAVideoEntity?, key: String?): Size?

    fun getCurrentRoomTypes(): Triple<Boolean, Boolean, Int>? {
        // With this default no room-type triple is available, so callers must handle null.
        return null
    }

    fun onPrivateChatTextEvent(args: ChannelLeaveProvider)

    fun isEmoticonsViewBgTransparent() :Boolean {
        return false
    }

    fun getRoomFocusBackground(resource: Resources) : Drawable {
        // Builds a new pill-shaped drawable on each call: 50 dp corner radius, gradient angle 0,
        // and start and end colours read through the given Resources from two resource ids.
        return DrawableCreator.Builder()
            .setCornersRadius(50.dp)
            .setGradientAngle(0)
            .setGradientColor(resource.getColor(2131099843), resource.getColor(2131099840))
            .build()
    }

    fun isShowSubscribeBtn(): Boolean {
        return true
    }

    fun isWxPaySupport(context: Context?): Boolean

    fun hitMixWhiteList(sid: Long, ssid: Long): Boolean {
        return false
    }

    fun manualNotifyVideoDebugInfo()

    fun configBg(type: ILiveBackgroundApi.Type, url: String?)
}
