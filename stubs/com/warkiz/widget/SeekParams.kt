// Stand-in for IndicatorSeekBar (com.warkiz.widget), which no registry here serves:
// the seek bar's state at a change.
package com.warkiz.widget

class SeekParams(
    @JvmField val seekBar: IndicatorSeekBar,
    @JvmField val progress: Int,
    @JvmField val progressFloat: Float,
    @JvmField val fromUser: Boolean
)
