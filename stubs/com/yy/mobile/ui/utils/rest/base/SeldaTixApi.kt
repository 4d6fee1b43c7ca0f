// Stand-in for the host app's deep-link handler base (com.yy.mobile.ui.utils.rest.base.SeldaTixApi): keeps
// the request the router hands it (getParam(), getNavParam() or navParam); its authority is its host
// unless a subclass says otherwise. Kotlin, as the host's is, so that a subclass's `authority` is its own.
package com.yy.mobile.ui.utils.rest.base

abstract class SeldaTixApi : IRestApiEx<INavParam> {
    private lateinit var request: INavParam

    val navParam: INavParam
        @JvmName("navParam") get() = request

    open fun getHost(): String = ""

    override fun getPath(): String = ""

    override fun getAuthority(): String = getHost()

    override fun setParam(param: INavParam) {
        request = param
    }

    override fun getParam(): INavParam = request

    fun getNavParam(): INavParam = request
}
