/*
 * Contract a live room guest screen exposes. It covers adding and removing the my-live and
 * live-link components (removal destroys them), showing a user card, and starting and stopping the
 * heartbeat. It also resolves a city name from province and city IDs through a callback, requests
 * location, and starts or stops audio punishment. liveContext and contributorsView default to
 * null.
 */
package app.multivideo.guest

import android.os.Bundle
import android.view.View
import com.duowan.mobile.dispatcher.newmultivideo.SeatRole
import tv.athena.live.api.AbsLiveConfigSwitchCallback

interface LiveRoomComponentApi {

    /**
     * 新增对应组件,主要添加ui
     */
    fun addMyLiveComponent()

    /**
     * 删除我的直播样式设置组件
     * 此时会销毁掉对应的组件
     */
    fun removeMyLiveComponent()

    /**
     * 增加直播连接组件
     */
    fun addLiveLinkComponent(liveContext: Bundle? = null)

    /**
     * 移除直播连接组件
     * 此时会销毁掉对应的组件
     */
    fun removeLiveLinkComponent()

    /**
     * 显示用户资料卡片
     */
    fun showGuestUserCard(uid: Long, isShowPrivateChat: Boolean, isShowSendGift: Boolean, seatRole: SeatRole, contributorsView: View? = null)

    /**
     * 获取直播间关于横竖屏的相关配置
     */
    fun getLiveConfigSwitchCallback(): AbsLiveConfigSwitchCallback

    /**
     * 上报心跳数据
     */
    fun startHeartBeat()

    /**
     * Pairs with startHeartBeat.
     */
    fun stopHeartBeat()

    /**
     *  根据上传的省份和城市的ID，获取对应的城市的名字，加载回调
     */
    fun getShowLbsCity(
            province: String?,
            city: String?,
            uid: Long,
            block: (city: String) -> Any
    )

    /**
     * 请求地理位置
     */
    fun requestLbs()

    /**
     * 处罚禁麦状态
     * @param type 禁麦类型
     * @param duration 时长
     */
    fun startAudioPunishment(type: Int, duration: Long)

    /**
     * 停止处罚禁麦状态
     */
    fun stopAudioPunishment()


}
