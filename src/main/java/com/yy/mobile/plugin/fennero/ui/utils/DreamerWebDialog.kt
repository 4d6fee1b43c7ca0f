package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.dreamer.webview.BaseWebDialog

/**
 * dreamer网页弹窗
 */
class DreamerWebDialog : BaseWebDialog()
