package com.yy.mobile.plugin.fennero.ui.api

/**
 * Bus event carrying whether the room focus guide is visible.
 */
class RoomFocusGuideShowArgs(var isShow: Boolean)
