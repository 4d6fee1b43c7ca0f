package com.yy.mobile.plugin.fennero.ui.api

/**
 * Bus event carrying whether the fast input guide is visible.
 */
class FastInputGuideShowArgs(var show: Boolean)
