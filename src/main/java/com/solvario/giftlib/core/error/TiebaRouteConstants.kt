/*
 * Holds the router scheme prefix, web-view route path and default blind-box URL as compile-time
 * string constants.
 */
package com.solvario.giftlib.core.error

object TiebaRouteConstants {
    const val TIEBA_ROUTER_PREFIX = "tiebaapp://router/portal?params="
    const val OPEN_WEB_VIEW_PATH = "h5/openWebView"
    const val BLIND_BOX_DIALOG_URL = "https://tieba.baidu.com/mo/q/hybrid-business-live/blindBoxDialog?nonavigationbar=1&customfullscreen=1&scene=valreLin"
}
