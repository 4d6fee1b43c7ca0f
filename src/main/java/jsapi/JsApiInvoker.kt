package jsapi

import com.yy.common.javascript.JavaScriptInterface

/**
 * Handles a call of a web page's JavaScript bridge: the module, the method, its parameters (JSON)
 * and the callback's name; answers whether it was handled and a result. The host's JS bridge takes
 * it as one of its JS interfaces.
 */
typealias JsApiInvoker = JavaScriptInterface.JsInterface
