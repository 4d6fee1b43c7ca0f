/*
 * Shows AI music entries in a horizontal list inside a popup dialog anchored to the bottom of the
 * screen. onCreate caches the login uid and the room sids. onViewCreated binds the views and then
 * asks AIMusicCore for the list. The reply arrives as a ChannelAIMusicReceiveMusicListEvent,
 * delivered through the binder set up in onEventBind. The handler copies the core's current list
 * into aiMusicList and hands it to the adapter, and pull-to-refresh and load-more are turned off.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import app.channel.room.RoomController

import ServiceLocator2.ServiceLocator

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCore
import com.yy.mobile.plugin.fennero.core.aimusic.AIMusicInfo
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelAIMusicAdapter
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import events.ChannelAIMusicReceiveMusicListEvent

/**
 * AI歌曲列表
 */
class ChannelAiMusicComponent : DreamerBasePopupComponent() {

  /**
   * Both stay null until initializeView binds them in onViewCreated; later calls use ?. and do
   * nothing before that.
   */
  private var refreshLayout: SmartRefreshLayout? = null
  private var musicList: RecyclerView? = null

  private var eventBinder: EventBinder? = null

  /**
   * Cleared and refilled from AIMusicCore on every list event, then passed to the adapter, so it
   * holds only the latest list.
   */
  private val aiMusicList = mutableListOf<AIMusicInfo>()
  private val adapter = ChannelAIMusicAdapter()

  /**
   * These stay -1 until onCreate fills them; if no RoomController is registered, the two sids
   * become 0 rather than -1.
   */
  private var userUid: Long = -1
  private var roomTopSid: Long = -1
  private var roomSubSid: Long = -1

  override fun onCreate(savedInstanceState: Bundle?) {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onCreate", savedInstanceState))
    super.onCreate(savedInstanceState)
    // setStyle has to run before onCreateDialog builds the dialog, which is why it sits in
    // onCreate.
    setStyle(STYLE_NORMAL, R.style.Dialog_black_full)

    userUid = LoginHelper.getUid()
    roomTopSid = ServiceLocator.get(RoomController::class.java)?.getRoomTopSid() ?: 0
    roomSubSid = ServiceLocator.get(RoomController::class.java)?.getRoomSubSid() ?: 0
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    LogInjectManager.info(
        "Inject_ChannelAiMusicComponent",
        arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState)
    )
    // attachToRoot is false because the fragment itself adds the returned view to the dialog.
    return inflater.inflate(R.layout.layout_channel_ai_music, container, false)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onCreateDialog", savedInstanceState))
    val dialog = super.onCreateDialog(savedInstanceState)
    // Both a touch outside the dialog and the back key cancel it, which reaches onCancel.
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setDimAmount(0.2f)
    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    dialog.window?.setWindowAnimations(2131820786)
    dialog.window?.setBackgroundDrawableResource(2131100383)
    // The dialog is anchored to the bottom at full width, and its height is 496dp converted to
    // pixels for the device's density.
    dialog.window?.setGravity(Gravity.BOTTOM)
    dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 496f))
    return dialog
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
    super.onViewCreated(view, savedInstanceState)
    // initializeView runs first so the RecyclerView already has its adapter when the list event
    // fills it.
    initializeView(view)
    initializeData()
  }

  override fun onEventBind() {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onEventBind"))
    super.onEventBind()
    // The proxy is created once and kept; onEventUnBind only unbinds it, so a later onEventBind
    // reuses the same proxy.
    if (eventBinder == null) {
      eventBinder = ChannelAiMusicComponentEventProxy()
    }
    eventBinder?.bindEvent(this)
  }

  override fun onEventUnBind() {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onEventUnBind"))
    super.onEventUnBind()
    eventBinder?.unBindEvent()
  }

  private fun initializeData() {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("initializeData"))
    Logger.info(LOG_TAG, "initializeData")
    // This only sends the request, and the list comes back through
    // onChannelAIMusicReceiveMusicListEvent; nothing is sent if AIMusicCore is not registered.
    ServiceLocator.get(AIMusicCore::class.java)?.reqAIMusicList(true)
  }

  private fun initializeView(view: View) {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("initializeView", view))
    refreshLayout = view.findViewById(R.id.ai_music_refresh_layout)
    musicList = view.findViewById(R.id.ai_music_list)

    refreshLayout?.setEnableRefresh(false)
    refreshLayout?.setEnableLoadMore(false)
    musicList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    musicList?.adapter = adapter
  }

  @BusEvent(scheduler = 2)
  fun onChannelAIMusicReceiveMusicListEvent(e: ChannelAIMusicReceiveMusicListEvent) {
    LogInjectManager.info(
        "Inject_ChannelAiMusicComponent",
        arrayOf<Any?>("onChannelAIMusicReceiveMusicListEvent", e)
    )
    // The event's own fields are not read; the full list is read again from AIMusicCore, and if
    // the core is missing the shown list is cleared.
    val list = ServiceLocator.get(AIMusicCore::class.java)?.getAIMusicList() ?: emptyList()
    aiMusicList.clear()
    aiMusicList.addAll(list)
    adapter.setList(aiMusicList)
  }

  override fun onDestroy() {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onDestroy"))
    super.onDestroy()
  }

  override fun onCancel(dialog: DialogInterface) {
    LogInjectManager.info("Inject_ChannelAiMusicComponent", arrayOf<Any?>("onCancel", dialog))
    super.onCancel(dialog)
  }

  companion object {
    const val LOG_TAG = "ChannelAiMusicComponent"
  }
}
