// Stand-in for the host app's game web view (com.yy.dreamer.webview.GameWebView): the web view of a room game.
package com.yy.dreamer.webview

import android.content.Context
import android.util.AttributeSet

class GameWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SafeWebView(context, attrs)
