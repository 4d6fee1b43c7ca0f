/*
 * Shown as tappable text in a chat tip, this span logs each tap and posts an event on the default
 * EventBus, and it changes nothing about how its text is drawn.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import app.lantaren.stub.ReservedModeB

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.EventBus
import com.yy.mobile.util.log.Logger

class VoiceChangerTipsClickSpan : ClickableSpan() {


    override fun onClick(widget: View) {
        LogInjectManager.info("Inject_VoiceChangerTipsClickSpan", arrayOf<Any?>("onClick", widget))
        Logger.info("VoiceChangerTipsHolder", "VoiceChangerTipsClickSpan onClick")
        // Each tap posts a new ReservedModeB built with no arguments, so the event says nothing
        // about which message or text was tapped.
        EventBus.getDefault().post(ReservedModeB())
    }

    // Keeps the default paint untouched so the span is not drawn as a link.
    override fun updateDrawState(ds: TextPaint) {
        LogInjectManager.info("Inject_VoiceChangerTipsClickSpan", arrayOf<Any?>("updateDrawState", ds))
    }
}
