// Stand-in for the host app's web page listener (com.yy.dreamer.webview.OnlineUserChangeNotifyEventArgs): the
// WebViewLifecycleListener under the name its callers use.
package com.yy.dreamer.webview

interface OnlineUserChangeNotifyEventArgs : WebViewLifecycleListener
