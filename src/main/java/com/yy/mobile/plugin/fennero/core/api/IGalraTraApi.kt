/*
 * Declares a wide bridge contract for the current channel, extending BaseApi. It covers reading
 * mic, queue and role state, sending mic join and leave requests, and opening channel menus and
 * panels. It stores providers, callbacks and a chat adapter through paired setters and getters. It
 * keeps two tag-keyed registries of interceptor messages, one of SwipeInterceptorMsg and one of
 * BackPressedInterceptorMsg. Every method is abstract, so all behaviour comes from the
 * implementing class.
 */
package com.yy.mobile.plugin.fennero.core.api

import app.capture.CaptureListener
import app.capture.RoleProvider
import app.capture.ShareModelProvider

import android.app.Activity
import android.content.Context

import androidx.annotation.Nullable
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

import java.util.LinkedList

abstract class IGalraTraApi : BaseApi() {
    abstract fun getCurrentChannelLogo(): String?

    abstract fun currentLoginUserIsAudioDisable(): Boolean

    abstract fun getCurSyriRelQueue(): LinkedList<Long>?

    abstract fun getCurChannelTopMicId(): Long

    abstract fun getCurChannelTopMicIntervall(): Long

    abstract fun getCurChannelTopMicIntervaladdMic(): Long

    abstract fun getCurChannelMicisMulMic(): Boolean

    abstract fun getCurChannelMicisMulMicaccept(): Boolean

    /**
     * Keys are primitive longs and values are boxed Long; the whole array may be null, so callers
     * check before reading.
     */
    abstract fun getCurSyriRelMutiList(): LongSparseArray<Long>?

    abstract fun hasChannelPrivateChatUnRead(): Boolean

    abstract fun queryMyRole()

    abstract fun sessMicJoinReq()

    abstract fun sessMicLeaveReq()

    abstract fun getUserMicIndex(uid: Long): Int

    /**
     * Accepts a null activity and may return null instead of the shown Fragment.
     */
    abstract fun showChannelSubListComponent(activity: FragmentActivity?): Fragment?

    abstract fun showChannelMoreMenu(
        activity: Activity?,
        fragmentManager: FragmentManager?,
        moreMenuExtSource: MutableList<HashMap<String, Any>>?
    )

    abstract fun updateMyRole(role: Int)

    abstract fun showChannelChatInput(context: Context?, fragmentManager: FragmentManager?)

    abstract fun showChannelTopMenu(activity: Activity?, fragmentManager: FragmentManager?)

    abstract fun showMoreWonderful()

    /**
     * Takes the same container type that getContainer returns; releaseContainer has no argument,
     * so it acts on whatever container the implementation holds.
     */
    abstract fun initContainer(container: AbstractComponentContainer<*, *>?)

    abstract fun releaseContainer()

    abstract fun isLoveRoom(): Boolean

    abstract fun setLoveBackgroundProvider(provider: TemplateBgProvider)

    @Nullable
    abstract fun getLoveBackgroundProvider(): TemplateBgProvider?

    abstract fun getFenreNiaBgResource(
        sid: Long,
        ssid: Long,
        templateId: String?,
        gameType: Int
    ): Int

    /**
     * 小窗播放视频显示用
     */
    abstract fun getLoveRoomSmallLiveInfo(): RoomSmallLiveInfo?

    /**
     * 小窗播放视频显示用
     */
    abstract fun setLoveRoomSmallLiveInfo(loveRoomSmallLiveInfo: RoomSmallLiveInfo?)

    abstract fun setChannelShareModelCallback(callback: ShareModelProvider?)

    abstract fun getChannelShareModelCallback(): ShareModelProvider?

    abstract fun setGalraTraRoleCallback(callback: RoleProvider?)

    abstract fun setFlutterLoveBackgroundProvider(provider: ChannelBgResourceProvider)

    abstract fun getFlutterChannelBgResource(templateId: String?) : Int

    abstract fun getGalraTraRoleCallback(): RoleProvider?

    abstract fun getLoveRoomCaptureViewPath(): String

    abstract fun setChatAdapter(adapter: RecyclerView.Adapter<*>?)

    abstract fun getChatAdapter(): RecyclerView.Adapter<*>?

    abstract fun closeSideBar()

    abstract fun sideBarEnable(enable: Boolean)

    abstract fun getContainer(): AbstractComponentContainer<*, *>?

    abstract fun setLoveRoomCaptureListener(captureListener: CaptureListener?)

    abstract fun getRoomPopularity(): Long

    /**
     * This is the same list type as the moreMenuExtSource parameter of showChannelMoreMenu: a
     * mutable list of string-keyed maps.
     */
    abstract fun getMoreMenuExtSource(): MutableList<HashMap<String, Any>>?

    abstract fun toChannelOnlineUser(context: Context?)

    /**
     * Registers a SwipeInterceptorMsg under logTag, the same key used by getSwipeInterceptorMsg
     * and removeSwipeInterceptorMsg.
     */
    abstract fun addSwipeInterceptorMsg(
        logTag: String,
        backPressInterceptorMsg: SwipeInterceptorMsg
    )

    abstract fun getSwipeInterceptorMsg(logTag: String): SwipeInterceptorMsg?

    abstract fun removeSwipeInterceptorMsg(logTag: String)

    abstract fun getSwipeInterceptorMsgList(): Collection<SwipeInterceptorMsg>

    abstract fun addBackPressedInterceptorMsg(logTag: String, backPressedInterceptorMsg: BackPressedInterceptorMsg)

    abstract fun getBackPressedInterceptorMsg(logTag: String): BackPressedInterceptorMsg?

    abstract fun removeBackPressedInterceptorMsg(logTag: String)

    /**
     * Returns the values alone, without their logTag keys, so a caller that needs to remove one
     * must already know its tag; each BackPressedInterceptorMsg carries its own priority.
     */
    abstract fun getBackPressedInterceptorMsgList(): Collection<BackPressedInterceptorMsg>
}
