package com.duowan.mobile.basemedia.api.template

import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams

/**
 * 直播间列表滑动监听器
 */
interface LiveSlideListener {

    /**
     * @param model 当前选中模型
     */
    fun onLivePreSelect(model:AlvoRiaParams)

    /**
     * Unlike onLivePreSelect, this also receives the container the item is shown in.
     */
    fun onLiveSelectFirst(container: ViewGroup, model:AlvoRiaParams)

    fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams)

    /**
     * Only the container is passed here; no model is given.
     */
    fun onLiveDeselect(container: ViewGroup)


    /**
     * 挂载
     * @param container 被挂载的容器
     * @param model 自身对象
     * @param isNext 是否为下一个条目
     */
    fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean)

    /**
     * 卸载
     * @param container 被挂载的容器
     * @param position 相对Selected 偏移的条目
     * @param model 自身对象
     */
    fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?)
}
