// Stand-in for the host app's web dialog style (com.yy.dreamer.webview.WebStyleParams): the size, corners and
// background a web dialog is shown with; sent to pages as JSON.
package com.yy.dreamer.webview

data class WebStyleParams(
    var topCornerRadius: Float = 0f,
    var bottomCornerRadius: Float = 0f,
    var cornerRadius: Float = 0f,
    var fromVerticalHeightRatio: Float = 0f,
    var widthRatio: Float = 0f,
    var ratio: Float = 0f,
    var background: String? = null,
    var dialogType: Int = 0
)
