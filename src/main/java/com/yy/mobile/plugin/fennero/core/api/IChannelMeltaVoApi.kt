/*
 * Declares the bridge contract that sets a MeltaVoBizType, starts and stops live and play, shows a
 * control panel through a FragmentManager, and is handed a SubChannelChangeEvent before a
 * sub-channel change.
 */
package com.yy.mobile.plugin.fennero.core.api

import channel.SubChannelChangeEvent

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.yy.mobile.plugin.fennero.core.entity.MeltaVoBizType
import com.yy.mobile.ylink.bridge.coreapi.BaseApi

abstract class IChannelMeltaVoApi : BaseApi() {

    abstract fun setRoomBizType(bizType: MeltaVoBizType)

    abstract fun startLive()

    abstract fun stopLive()

    abstract fun showMeltaVoControlPanel(context: Context,fragmentManager: FragmentManager)

    abstract fun stopPlay()

    abstract fun onChangeSubChannelBefore(event: SubChannelChangeEvent)
}
