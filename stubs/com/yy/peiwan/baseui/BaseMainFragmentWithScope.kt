// Stand-in for the host app's base fragment with a coroutine scope
// (com.yy.peiwan.baseui.BaseMainFragmentWithScope): a BaseMainFragment whose main-thread scope is
// cancelled when the fragment is destroyed.
package com.yy.peiwan.baseui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

open class BaseMainFragmentWithScope : BaseMainFragment(), CoroutineScope {
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }
}
