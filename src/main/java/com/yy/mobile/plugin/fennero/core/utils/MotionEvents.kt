package com.yy.mobile.plugin.fennero.core.utils

import android.view.MotionEvent

/** A touch event for the touch logs: its action and where it happened, e.g. "DOWN(12.0, 30.5)". */
fun describeMotionEvent(event: MotionEvent?): String {
    if (event == null) return "null"
    val action = when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> "DOWN"
        MotionEvent.ACTION_UP -> "UP"
        MotionEvent.ACTION_MOVE -> "MOVE"
        MotionEvent.ACTION_CANCEL -> "CANCEL"
        MotionEvent.ACTION_POINTER_DOWN -> "POINTER_DOWN"
        MotionEvent.ACTION_POINTER_UP -> "POINTER_UP"
        else -> event.actionMasked.toString()
    }
    return "$action(${event.x}, ${event.y})"
}
