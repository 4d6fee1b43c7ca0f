// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: what an
// SVGAImageView tells while it plays.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause() {}

    fun onFinished() {}

    fun onRepeat() {}

    fun onStep(frame: Int, percentage: Double) {}
}

fun interface SVGAClickAreaListener {
    fun onClick(clickKey: String)
}
