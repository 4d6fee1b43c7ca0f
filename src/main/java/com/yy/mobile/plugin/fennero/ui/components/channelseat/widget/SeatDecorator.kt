/*
 * Drives one channel seat view's display: toggling between the empty-seat state and an occupied
 * avatar, drawing the role icon, gender border and wave colour, nickname, mic order badge and wave
 * animation. Callers feed user data in through setUid, setUserAvatar, setUserGender and
 * setUserNick, while bus events for admin-list and user-info changes replay setUid with the last
 * uid and showRole. The instance binds to the event bus and registers a ViewGroup seat with
 * ChannelSeatCollector on construction, and release must be called to undo both and drop the view.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget

import app.channel.admin.ChannelAdminListHolder
import app.channel.admin.UidListEventArgs
import channel.seat.ChannelSeatCollector
import gendercolor.GenderWaveColorProvider
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Priority
import com.noober.background.drawable.DrawableCreator
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.garvato.core.channel.ChannelInfo
import com.yy.core.channel.basechannel.ChannelUserInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomSeatLoadedSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.RoomRoleApi
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.TimeUtils

/**
 * 麦位UI行为管理
 */
open class SeatDecorator<T : ChannelSeatView>(seatView: T? = null) : EventCompat {

    /**
     * Current seat occupant; 0 means no user, and every role lookup and event replay is gated on a
     * value above 0.
     */
    private var uid: Long = 0
    private var showRole: Boolean = false
    private var gender: Int = 0

    private var avatarPreloadUrl: String? = null
    private var avatarOriginUrl: String? = null

    private var seatView: T? = seatView
    private var eventBinder: EventBinder? = null

    private val logTag: String = "SeatDecorator"
    /**
     * Starts true and is overwritten on each setUid, so event handlers reapply role display with
     * whatever the caller last chose rather than the default.
     */
    private var lastShowRole: Boolean = true

    /**
     * Binding runs here, so a view given to the constructor is registered with
     * ChannelSeatCollector; a view supplied later through setSeatView is not.
     */
    init {
        onEventBind()

        seatView?.getAvatarView()?.setImageLoadPriority(Priority.IMMEDIATE)
    }

    /**
     * Asks the channel provider to fetch the occupant's user struct when it is missing from cache;
     * an uid of 0 or below returns before any request is made.
     */
    private fun querySelfUserStruct() {
        val selfUidList = LongArray(1)
        // The array has one slot and is filled only for a positive uid, e.g. uid 1234 gives
        // [1234]; otherwise the elvis return skips the query.
        uid.takeIf { it > 0 }?.also {
            selfUidList[0] = it
        } ?: return

        ServiceLocator.get(ChannelInfoProvider::class.java)?.also {
            it.queryUserStruct(it.getCurrentTopSid(), selfUidList, TimeUtils.now())
        }
    }

    fun getSeatView() = seatView

    open fun getUid() = uid

    /**
     * 更新管理员信息
     */
    @BusEvent(scheduler = 2)
    open fun onChannelAdminRolesChangeEvent(args: ChannelAdminListHolder?) {
        Logger.info(logTag, "onChannelAdminRolesChangeEvent")
        //重新设置用户角色信息
        uid.takeIf { it > 0 }?.also {
            this.setUid(it, this.lastShowRole)
        }
    }

    /**
     * 接收用户信息更新事件，从而实现 userInfo 更新
     */
    @BusEvent(scheduler = 2)
    open fun onChannelUserInfoUpdateEvent(args: UidListEventArgs) {
        Logger.info(logTag, "onChannelUserInfoUpdateEvent rspUids=${args.rspUids}")
        // Only reacts when the response includes this seat's uid, which also completes the case
        // where setUid found no cached user info and triggered querySelfUserStruct.
        if (uid > 0 && args.rspUids.contains(uid)) {
            //重新设置用户角色信息
            this.setUid(this.uid, this.lastShowRole)
        }
    }

    /**
     * Unbinds first, while seatView is still set, so the collector can remove the view before the
     * reference is cleared.
     */
    open fun release() {
        onEventUnBind()
        this.avatarOriginUrl = null
        this.avatarPreloadUrl = null
        this.seatView = null
        this.uid = 0
        this.gender = 0
    }

    /**
     * 恢复到空位状态
     */
    open fun resetToEmptyView(nick: String?) {
        Logger.info(logTag, "resetToEmptyView uid=${this.getUid()} AvatarView GONE view=${seatView?.hashCode()}")
        seatView?.getSeatEmptyView()?.forEach {
            it.visibility = View.VISIBLE
        }
        seatView?.getAvatarView()?.visibility = View.GONE
        seatView?.getRightRoleView()?.visibility = View.GONE
        seatView?.getNickGameLevelView()?.visibility = View.GONE
        seatView?.getAnchorMedalView()?.visibility = View.GONE
        seatView?.getMicOrderTextView()?.visibility = View.GONE
        seatView?.getAvatarView()?.setUid(0)
        seatView?.setUid(0)

        uid = 0
        gender = 0
        avatarPreloadUrl = null
        avatarOriginUrl = null

        setUserNick(nick)

        stopWave()
    }

    open fun setMicOrder(order: Int) {
        seatView?.getMicOrderTextView()?.also {
            it.visibility = View.VISIBLE
            it.text = order.toString()
            it.gravity = Gravity.CENTER
            // Badge background is a rounded rectangle with 7dp corners and the color_black_20
            // fill, rebuilt on every call.
            it.background = DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dpToPx(seatView!!.getView().context, 7f).toFloat())
                .setSolidColor(seatView!!.getView().resources.getColor(R.color.color_black_20))
                .build()
        }
    }

    fun setSeatView(seatView: T?) {
        this.seatView = seatView
    }

    /**
     * Stores uid and showRole before looking anything up, so event replays work even when this
     * call returns early.
     */
    open fun setUid(uid: Long, showRole: Boolean = true) {
        this.uid = uid
        this.showRole = showRole

        seatView?.setUid(uid)

        Logger.info(logTag, "$this -> mUid=${this.uid}, showRole=$showRole")

        this.lastShowRole = showRole

        if (showRole) {
            val channelUserInfo: ChannelUserInfo? =
                ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentCacheChannelUserInfo(uid)
            val channelInfo: ChannelInfo? = ServiceLocator.get(ChannelInfoProvider::class.java)?.getCurrentChannelInfo()
            // Without cached user info the role view is left as it was; the query result later
            // arrives as a user-info event that calls back into this method.
            if (channelUserInfo == null) {
                querySelfUserStruct()
                return
            }
            val roleType = ChannelRoleUtils.getUserRole(channelUserInfo)
            val gender = ChannelRoleUtils.getGender(channelUserInfo)
            val orderType = ChannelRoleUtils.getChannelLevel(channelInfo)
            Logger.info(
                logTag,
                "$this setUid-> roleType=$roleType, gender=$gender, orderType=$orderType, channelUserInfo=${channelUserInfo}"
            )
            // An icon resource of 0 or below means the role has no icon, so the role view is
            // hidden.
            val roleIconRes = ServiceLocator.get(RoomRoleApi::class.java).getIcon(roleType, gender, orderType)
            if (roleIconRes > 0) {
                seatView?.getRightRoleView()?.also {
                    it.visibility = View.VISIBLE
                    val tag = it.tag
                    // The view tag caches the applied resource id, e.g. tag 5 and roleIconRes 5
                    // skips setImageResource; a non-Int tag always forces the set.
                    if (tag !is Int || roleIconRes != tag) {
                        it.setImageResource(roleIconRes)
                        it.tag = roleIconRes
                    }
                }
            } else {
                seatView?.getRightRoleView()?.visibility = View.GONE
            }
        } else {
            seatView?.getRightRoleView()?.visibility = View.GONE
        }

    }

    /**
     * Empty-seat views are hidden and the avatar shown before the duplicate check, so a repeated
     * URL still switches the seat to its occupied look.
     */
    open fun setUserAvatar(preloadUrl: String = "", originUrl: String?) {
        Logger.debug(
            logTag,
            "setUserAvatar uid=${this.getUid()} AvatarView VISIBLE view=${seatView?.hashCode()}"
        )
        seatView?.getSeatEmptyView()?.forEach {
            it.visibility = View.GONE
        }

        seatView?.getAvatarView()?.visibility = View.VISIBLE
        seatView?.getAvatarView()?.setUid(this.getUid())

        // Skips reloading only when originUrl is non-empty and equal to the cached one; empty URLs
        // always reload.
        if (!StringUtils2.isEmpty(originUrl) && avatarOriginUrl == originUrl) {
            Logger.info(logTag, "setUserAvatar view=${seatView?.hashCode()} ignore->originUrl")
            return
        }

        this.avatarPreloadUrl = preloadUrl
        this.avatarOriginUrl = originUrl
        seatView?.getAvatarView()?.also {
            it.setOnAvatarLoadSuccess {
                // Sampling events are keyed by uid read at callback time, so a seat reassigned
                // before loading finishes reports the newer uid.
                StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event3", this.getUid().toString())
                StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event8", this.getUid().toString())
            }

            it.setOnAvatarLoadFailed {
                StatisticMonitorService.get(RoomSeatLoadedSampling::class.java).addEvent("event9", this.getUid().toString())
            }

            // Both URLs are requested resized with 100 as the size argument; these locals shadow
            // the parameters, while the unresized values stay cached for the duplicate check.
            val preloadUrl = Bs2ImgServiceUrlUtil.getResizedUrl(preloadUrl, 100)
            val originUrl = Bs2ImgServiceUrlUtil.getResizedUrl(originUrl, 100)
            it.loadAvatar(preloadUrl, originUrl)
        }
    }

    open fun setUserAvatarWidthHeight(size: Int, showDefaultAvatar: Boolean = true) {
        seatView?.getAvatarView()?.setAvatarSize(size, 0, 0, showDefaultAvatar)
    }

    open fun setUserDecoration(url: String?, svgaUrl: String?, entranceSvgaUrl: String? = null) {
        Logger.info(
            logTag,
            "setUserDecoration uid=${this.getUid()} AvatarView VISIBLE view=${seatView?.hashCode()}"
        )
        seatView?.getAvatarView()?.also {
            it.visibility = View.VISIBLE
            it.setDecoration(url, svgaUrl, entranceSvgaUrl)
        }
    }

    /**
     * The gender is stored even when no view is attached; colours are applied only if the provider
     * returns a resource.
     */
    open fun setUserGender(sex: Int, showBorder: Boolean = true) {
        this.gender = sex
        seatView?.also {
            ServiceLocator.get(GenderWaveColorProvider::class.java)
                ?.getGenderWaveColorRes(this.gender)?.also { waveRes ->
                    if (showBorder) {
                        // 设置麦位连麦性别边框颜色
                        seatView?.getAvatarView()?.setBorder(
                            DensityUtil.dpToPx(
                                it.getView().context,
                                2f
                            ), waveRes
                        )
                    }

                    // 设置麦位音浪性别颜色
                    seatView?.getWaveView()?.setWaveCenterColor(it.getView().resources.getColor(waveRes))
                }
        }
    }

    open fun setUserNick(text: String?) {
        Logger.debug(logTag, "setUserNick $text")
        seatView?.getNickTextView()?.also {
            // Elvis binds before the comparison, so a null view text counts as "" and setting is
            // skipped when the shown text already matches.
            if (it.text ?: "" != text) {
                it.text = text
            }
        }
    }

    open fun setWidthHeight(width: Int, height: Int) {
        seatView?.setWidthHeight(width, height)
    }

    open fun startWave() {
        Logger.info(
            logTag,
            "startWave uid=${this.getUid()} AvatarView GONE view=${seatView?.hashCode()}"
        )
        seatView?.getWaveView()?.setWaveStart(true)
    }

    open fun stopWave() {
        Logger.info(
            logTag,
            "stopWave uid=${this.getUid()} AvatarView GONE view=${seatView?.hashCode()}"
        )
        seatView?.getWaveView()?.setWaveStart(false)
    }

    /**
     * The proxy is created once and reused, so repeated bind calls rebind the same binder.
     */
    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = SeatDecoratorEventProxy()
        }
        eventBinder?.bindEvent(this)

        (seatView as? ViewGroup)?.also {
            ChannelSeatCollector.addSeatView(it)
        }
    }

    /**
     * Clearing avatarOriginUrl means an avatar set after rebinding loads again instead of being
     * skipped as a duplicate.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()

        (seatView as? ViewGroup)?.also {
            ChannelSeatCollector.removeSeatView(it)
        }

        this.avatarOriginUrl = null
    }

}
