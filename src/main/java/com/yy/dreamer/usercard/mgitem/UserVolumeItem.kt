/*
 * Adds a non-clickable item with a custom slider that sets the playback volume of one user.
 * buildItem inflates the view, stores the icon and the seek bar in fields, fills them from the
 * current mute state and volume, and attaches a listener. Dragging applies the volume unless the
 * user is muted, and releasing the slider reports the final value. While bound through
 * onEventBind, mute-change events for this uid refresh the view. updateVolumeView is the one
 * method that keeps the icon, progress and draggability consistent.
 */
package com.yy.dreamer.usercard.mgitem

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.tuning.AudioTuning
import com.yy.mobile.plugin.fennero.core.tuning.UserMuteInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.ActionItem

class UserVolumeItem(val context: Context, val uid: Long) : AbstractMgItem() {

    /**
     * Assigned in buildItem; null until then, so the safe calls make updates before building do
     * nothing.
     */
    var volumeIcon: ImageView? = null
    var volumeSeekBar: IndicatorSeekBar? = null
    private var eventBinder: EventBinder? = null

    companion object{
        private const val TAG = "MgUserVolumeItem"
    }

    override fun buildItem(): ActionItem {
        val item = ActionItem(1 + 1,null)
        item.clickable = false
        item.customView = LayoutInflater.from(context).inflate(R.layout.view_item_user_volume,null)
        volumeIcon = item.customView?.findViewById(R.id.iv_user_volume)
        volumeSeekBar = item.customView?.findViewById(R.id.seekbar_user_volume)

        // The thumb is sized to a 12dp square.
        val thumb: Drawable = context.resources.getDrawable(R.drawable.icon_volume_dot_shadow,null).apply {
            setBounds(0,0, DensityUtil2.dp2px(context,12f), DensityUtil2.dp2px(context, 12f))
        }
        volumeSeekBar?.setThumbDrawable(thumb)

        val isMute = ServiceLocator.getCore(AudioTuning::class.java)?.isUserMute(uid)
        // With no audio service, the view starts at volume 100 and an unknown mute state.
        updateVolumeView(isMute,ServiceLocator.getCore(AudioTuning::class.java)?.getUserVolume(uid) ?: 100)

        volumeSeekBar?.setOnSeekChangeListener(object : OnSeekChangeListener{
            override fun onSeeking(seekParams: SeekParams?) {
                val isMute = ServiceLocator.getCore(AudioTuning::class.java)?.isUserMute(uid)
                val volumePercent = seekParams?.progress ?: 0
                Logger.info(TAG,"isUserMute: $isMute")
                // Only an explicit true counts as muted; null follows the unmuted path.
                if(isMute == true){
                    // 被禁麦时不修改音量，仅刷新界面
                    updateVolumeView(true,volumePercent)
                }else{
                    ServiceLocator.getCore(AudioTuning::class.java)?.setUserVolume(uid, volumePercent)
                    updateVolumeView(false,volumePercent)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            // Reported once on release, not on every step while dragging.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                val value: Int = seekBar?.progress ?: 0
                val args: MutableMap<String, String> = mutableMapOf(
                    "trgt_uid" to uid.toString(),
                    "volu" to value.toString()
                )
                WellatoReporter.reportRoomSkillAction("0012", args)
            }

        })
        return item
    }

    private fun updateVolumeView(isMute: Boolean?, volume: Int){
        // A muted user always shows the muted icon and progress 0, whatever the stored volume.
        if(isMute == true){
            volumeIcon?.setImageResource(R.drawable.icon_user_volume_no)
            volumeSeekBar?.setProgress(0F)
        }else{
            // A volume of 0 or less shows the silent icon while the slider remains draggable.
            if(volume <= 0){
                volumeIcon?.setImageResource(R.drawable.icon_user_volume_false)
            }else{
                volumeIcon?.setImageResource(R.drawable.icon_user_volume_true)
            }
            volumeSeekBar?.setProgress(volume.toFloat())
        }

        // Dragging is allowed only when isMute is exactly false, so a null mute state also locks
        // the slider.
        volumeSeekBar?.setUserSeekAble(isMute == false)
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across rebinds.
        if (eventBinder == null) {
            eventBinder = MgItemTuningEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        if (eventBinder != null) {
            eventBinder!!.unBindEvent()
        }
    }

    @BusEvent(scheduler = 2)
    fun onUserMuteChanged(userMuteInfo: UserMuteInfo){
        Logger.info(TAG,"onUserMute: uid:${userMuteInfo.uid}, isMute: ${userMuteInfo.isMute}");
        // Events for other users are ignored; the volume is read again because the event carries
        // only the mute flag.
        if(uid == userMuteInfo.uid){
            val isMute = userMuteInfo.isMute
            updateVolumeView(isMute,ServiceLocator.getCore(AudioTuning::class.java)?.getUserVolume(uid) ?: 100)
        }
    }
}
