// Stand-in for the host app's web dialog style (com.yy.dreamer.webview.CustomWebDialogStyle); sent to pages as JSON.
package com.yy.dreamer.webview

data class CustomWebDialogStyle(
    val ratio: Float = 0f,
    val bgColor: String? = null,
    val radius: Float = 0f,
    val dimAmount: Float = 0f,
    val gravityType: Int = 0
)
