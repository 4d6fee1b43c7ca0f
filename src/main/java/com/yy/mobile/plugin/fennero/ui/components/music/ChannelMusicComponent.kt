/*
 * Abstract room component whose own behavior is to log its onCreateView call and inflate the music
 * layout as its view, leaving everything else to subclasses and BaseRoomComponent.
 */
package com.yy.mobile.plugin.fennero.ui.components.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent

abstract class ChannelMusicComponent : BaseRoomComponent() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_ChannelMusicComponent",
                arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // With attachToRoot false, the inflated view is returned without being added to container
        // here.
        return inflater.inflate(R.layout.chapi_fragment_music_layout, container, false)
    }

    companion object {
        private const val TAG = "ChannelMusicComponent"
    }
}
