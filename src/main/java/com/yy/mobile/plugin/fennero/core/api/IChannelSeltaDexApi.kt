/*
 * Declares the bridge contract that shows a panel component from a Bundle. It also records which
 * Fragment class serves as that panel's top component for a given RoomType and RoomDisplayType.
 */
package com.yy.mobile.plugin.fennero.core.api

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelSeltaDexApi : BaseApi() {
    abstract fun showSeltaDexComponent(
        act: Context,
        manager: FragmentManager,
        bundle: Bundle,
        getUserCardView : (()-> View)? = null
    )

    abstract fun putTopComponent(
        roomType: RoomType,
        displayType: RoomDisplayType?,
        seltaDexTopComponent: Class<out Fragment>
    )

    /**
     * The result is nullable, so callers must handle the case where no top component class is
     * returned.
     */
    abstract fun getPanelTopComponent(): Class<out Fragment>?
}
