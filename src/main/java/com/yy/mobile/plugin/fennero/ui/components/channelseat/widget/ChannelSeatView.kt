/*
 * Declares the contract for a seat view. An implementation exposes its root view, accepts size,
 * alignment and the uid it is bound to, and fills the given containers with background and
 * foreground layers. Most accessors for sub-views return nullable types, so callers must allow a
 * part to be absent.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelseat.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.noober.background.view.BLFrameLayout
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import com.yy.peiwan.widget.WaveView
import com.yy.peiwan.widget.ZWAvatarView

/**
 * 坑位视图
 */
interface ChannelSeatView {

    fun setContentGravity(gravity: Int)

    fun getView(): View

    fun setWidthHeight(width: Int, height: Int)

    fun getUid(): Long

    fun setUid(uid: Long)

    fun buildBackground(context: Context, container: BLFrameLayout)

    fun buildForeground(context: Context, container: BLFrameLayout)

    fun getWaveView(): WaveView?

    fun getRoleView(): ImageView?

    fun getRightRoleView(): ImageView?

    fun getAvatarView(): ZWAvatarView?

    fun getNickContainer(): BLLinearLayout?

    fun getNickTextView(): TextView?

    fun getNickGameLevelView(): ImageView?

    fun getAnchorMedalView(): ImageView?

    fun getLockView(): View?

    fun getSeatEmptyView(): MutableList<View>?

    fun getSeatEmptyImage(): ImageView?

    fun getBossView(): View?

    fun getMicOrderTextView() : BLTextView?

    fun setDetachListener(function: () -> Unit)
}
