/*
 * Data holder wrapping one MotionEvent, which may be null.
 */
package com.duowan.mobile.basemedia.watchlive.controller

import android.view.MotionEvent

data class FakeTouchEvent(
    val event: MotionEvent?
)
