// Stand-in for the host app's base activity with a coroutine scope
// (com.yy.peiwan.baseui.BaseCompatActivityWithScope): a BaseCompatActivity whose main-thread scope is
// cancelled when the activity is destroyed.
package com.yy.peiwan.baseui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

open class BaseCompatActivityWithScope : BaseCompatActivity(), CoroutineScope {
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
