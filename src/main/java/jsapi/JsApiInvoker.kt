package jsapi

/**
 * Handles a call of a web page's JavaScript bridge: the module, the method, its parameters (JSON)
 * and the callback's name; answers whether it was handled and a result.
 */
interface JsApiInvoker {
    fun invoke(module: String?, name: String?, parameters: String?, callback: String?): Pair<Boolean, String>
}
