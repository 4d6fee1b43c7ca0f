/*
 * Toggles the loudspeaker between silent and full volume from the menu, shows a matching toast and
 * reports which way the toggle went.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import ServiceLocator2.ServiceLocator
import audio.AudioDeviceApi
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.ChannelReporter
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class SpeakerMuteToggleAction:DefaultMenuAction() {

    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        context?.run {
            // Only exactly 0 counts as muted. At 0 the volume goes to 100 with the open tip and id
            // "0038", while any other level, for example 45, goes to 0 with the close tip and id
            // "0037".
            val id = if(ServiceLocator.get(AudioDeviceApi::class.java).getCurrentSpeakerVolume()==0){
                ServiceLocator.get(AudioDeviceApi::class.java).setLoudSpeakerVolume(100)
                ToastUtil.show(resources.getString(R.string.str_more_mute_open_tips))
                "0038"
            } else{
                ServiceLocator.get(AudioDeviceApi::class.java).setLoudSpeakerVolume(0)
                ToastUtil.show(resources.getString(R.string.str_more_mute_close_tips))
                "0037"
            }
            ChannelReporter.reportClick(
               id
            )
        }
        // With a null context nothing changes or is reported, but the click still finishes.
        callback.onClickFinished(true)
    }

}
