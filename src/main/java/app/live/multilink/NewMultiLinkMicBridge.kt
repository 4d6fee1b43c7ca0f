package app.live.multilink

import android.view.View
import com.duowan.mobile.dispatcher.newmultivideo.SeatRole
import tv.athena.live.api.AbsLiveConfigSwitchCallback

/**
 * 多人连麦业务间接口
 */
interface NewMultiLinkMicBridge {

    /**
     * 延迟加载 - MyLive模块
     */
    fun addMyLiveComponent()

    /**
     * 移除 - MyLive模块
     */
    fun removeMyLiveComponent()


    /**
     * 延迟加载 - 观众节目应用
     */
    fun addLiveLinkComponent()

    /**
     * 移除 - 观众节目应用
     */
    fun removeLiveLinkComponent()


    /**
     * 获取直播大房间配置回调
     */
    fun getLiveConfigSwitchCallback() : AbsLiveConfigSwitchCallback
    /**
     * 请求定位
     */
    fun requestLbs()

    /**
     * 心跳开始
     */
    fun startHeartBeat()

    /**
     * 心跳停止
     */
    fun stopHeartBeat()

    /**
     * 延迟加载 - 直播大房间的定位
     */
    fun getShowLbsCity(province : String?, city : String?, uid: Long,  block : ((String) -> Any))

    /**
     * 展示观众卡
     */
    fun showGuestUserCard(uid: Long, isShowPrivateChat: Boolean, isShowSendGift: Boolean, seatRole: SeatRole, contributorsView: View? = null)

    /**
     * 开始语音惩罚
     */
    fun startAudioPunishment(type: Int, duration: Long)

    /**
     * 停止语音惩罚
     */
    fun stopAudioPunishment()
}
