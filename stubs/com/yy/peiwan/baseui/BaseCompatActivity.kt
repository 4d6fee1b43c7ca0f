// Stand-in for the host app's compat base activity (com.yy.peiwan.baseui.BaseCompatActivity): the
// BaseActivity behaviour under the name its callers use.
package com.yy.peiwan.baseui

open class BaseCompatActivity : BaseActivity()
