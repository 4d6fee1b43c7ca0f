package com.duowan.yylove.graffitikit.entity

/**
 * A drawn graffiti ready to send: the gift (icon) it is drawn with, how many elements it has, and
 * the url of the uploaded drawing.
 */
data class GraffitiData(val iconId: Long, val count: Int, val url: String?)
