/*
 * Declares callbacks for live pages: switching, pre-selection, selection, deselection, attach and
 * detach, most carrying the container and a position.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import android.view.ViewGroup

/**
 * 直播时触发的回调
 */
interface LivePageListener {

    //切换直播间
    fun onUpdateToNextChannel(container: ViewGroup, next: Boolean)

    /*
    * 选中直播间
    * */
    fun onLiveSelect(container: ViewGroup, position: Int)

    /**
     * Carries the same container and position as onLiveSelect.
     */
    fun onLiveDeselect(container: ViewGroup, position: Int)

    fun onLivePreSelect(position: Int)

    //附加View
    fun onLiveAttach(container: ViewGroup, position: Int)

    /**
     * detach不一定是当前选中position
     */
    fun onLiveDetach(container: ViewGroup, position: Int)

}
