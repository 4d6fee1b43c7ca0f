/*
 * Represents the microphone-closed state of the float window mic button. Creating it makes the
 * button visible with the closed-mic icon. A click asks the shared MicrophoneButton to open the
 * mic and sends a statistics event with swth_ste set to "1".
 */
package com.yy.mobile.plugin.fennero.floatwindow.micphone

import statistic.StatisticService

import android.view.View
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.micphone.MicButtonCloseState as ImageMicButton
import com.yy.mobile.util.log.Logger

class CloseMicButton(
    private val microphoneButton: MicrophoneButton,
    micBtn: ImageView,
    factory: MicButtonStateFactory
) : ImageMicButton<ImageView>(micBtn, factory) {

    init {
        getButton().visibility = View.VISIBLE
        getButton().setImageResource(R.drawable.ic_float_mic_close)
    }

    override fun onClick(view: View) {
        LogInjectManager.info("Inject_ButtonCloseState", "onClick", view)
        Logger.info("MicrophoneButton", "click open mic")
        microphoneButton.openMic()
        // The statistics service may be missing, and the safe call then skips reporting.
        DartsApi.getDartsNullable(StatisticService::class.java)?.sendEventStatistic("60139679", "n2212", mapOf("swth_ste" to "1"))
    }


}
