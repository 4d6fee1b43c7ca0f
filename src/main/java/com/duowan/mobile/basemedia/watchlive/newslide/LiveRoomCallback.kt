/*
 * Receives page events for a live room container: attach and detach, pre-select, first select,
 * select and deselect, with AlvoRiaParams wherever a method takes it.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import android.view.ViewGroup

interface LiveRoomCallback {
    fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams)

    fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams)

    fun onLiveDeselect(container: ViewGroup)

    fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean)

    fun onLivePreSelect(model: AlvoRiaParams)

    fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?)
}
