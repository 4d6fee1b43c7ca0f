/*
 * Holds the scheme prefix, the web-view page route and the default blind-box URL that
 * SenderErrorDelegate combines into a router scheme.
 */
package com.solvario.giftlib.core.error

object RouterConstants {
    const val SCHEME_PREFIX = "tiebaapp://router/portal?params="
    
    // 页面路由
    const val OPEN_WEB_VIEW_PAGE = "h5/openWebView"
    
    // 默认盲盒地址
    const val BLIND_BOX_URL = "https://tieba.baidu.com/mo/q/hybrid-business-live/blindBoxDialog?nonavigationbar=1&customfullscreen=1&scene=valreLin"
}
