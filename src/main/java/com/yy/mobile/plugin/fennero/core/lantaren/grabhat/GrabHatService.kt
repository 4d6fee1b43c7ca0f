package com.yy.mobile.plugin.fennero.core.lantaren.grabhat

import com.yy.mobile.nano.GrabHatProto.HatGameInfo
import io.reactivex.Flowable
import td.BaseApi2

/**
 * 抢帽子API
 *
 *
 */
interface GrabHatService : BaseApi2 {

    /**
     * 主动拉一下抢帽子信息
     *
     * 注意:该接口会进行网络请求。
     *
     * @return Flowable<HatGameInfo>
     *
     */
    fun queryGrabHatGameInfo(): Flowable<HatGameInfo>

    /**
     * 获取抢帽子信息
     *
     * @return HatGameInfo?
     *
     */
    fun getHatGameInfo(): HatGameInfo?

    /**
     * 是否抢帽子游戏开启了。
     */
    fun isOpenGrabHatGame(): Boolean

}
