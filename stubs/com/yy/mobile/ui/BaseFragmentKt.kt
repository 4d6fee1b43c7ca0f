// Stand-in for the host app's Kotlin base fragment (com.yy.mobile.ui.BaseFragmentKt): the BaseMainFragment.
package com.yy.mobile.ui

import com.yy.peiwan.baseui.BaseMainFragment

open class BaseFragmentKt : BaseMainFragment()
