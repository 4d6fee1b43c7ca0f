/*
 * Turns slide enable and disable calls into EventBus events. It relays auto-slide-and-remove
 * requests to the single listener most recently registered, if there is one.
 */
package com.yy.mobile.plugin.livebasebiz.touch

import app.layout.preload.EnableChannelSlideEvent
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelListener
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.EventBus
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.log.Logger

/**
 * 实现上下滑的功能
 */
@DartsRegister(dependent = SlideChannelManager::class)
@DontProguardClass
class ChannelSlideArchCtrlImp : SlideChannelManager {
  private var mListener: SlideChannelListener? = null

  override fun enableSlide(enable: Boolean) {
    Logger.i("ChannelSlideArchCtrlImp", "enable=" + enable)
    EventBus.getDefault().post(EnableChannelSlideEvent(enable))
  }

  override fun autoSlideAndRemoveCurrentChannel(sid: Long, ssid: Long) {
    // With no registered listener, the request is dropped silently.
    mListener?.onAutoSlideAndRemoveCurrentChannel(sid, ssid)
  }

  override fun registerListener(listener: SlideChannelListener) {
    // Replaces any earlier listener, which gets no notice.
    mListener = listener
  }

  override fun unregisterListener(listener: SlideChannelListener) {
    // The identity check stops a stale listener's unregister call from clearing a newer
    // registration.
    if (mListener === listener) {
      mListener = null;
    }
  }

  override fun release() {
    mListener = null
  }
}
