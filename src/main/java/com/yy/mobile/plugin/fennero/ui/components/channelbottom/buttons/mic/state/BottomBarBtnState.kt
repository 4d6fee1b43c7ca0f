package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state

import android.view.View

/**
 * bottom bar 按钮行为.
 */
internal abstract class BottomBarBtnState<Button>(val button: Button): View.OnClickListener
