// Stand-in for the host app's deep-link handler contract (com.yy.mobile.ui.utils.rest.base.IRestApiEx): a
// handler matched by authority and path, run with the request it was handed. Kotlin, as the host's is:
// a Kotlin handler's own `authority` or `path` then means its own name, not these getters.
package com.yy.mobile.ui.utils.rest.base

interface IRestApiEx<T> : Runnable {
    fun getAuthority(): String

    fun getPath(): String

    fun setParam(param: T)

    fun getParam(): T
}
