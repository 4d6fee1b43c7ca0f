/*
 * Router prefix, web-view path and fallback blind-box page, which together build the scheme that
 * opens the blind-box dialog.
 */
package app.gift.sender

const val ROUTER_PREFIX = "tiebaapp://router/portal?params="
const val OPEN_WEBVIEW_PATH = "h5/openWebView"
const val BLIND_BOX_URL = "https://tieba.baidu.com/mo/q/hybrid-business-live/blindBoxDialog?nonavigationbar=1&customfullscreen=1&scene=valreLin"
