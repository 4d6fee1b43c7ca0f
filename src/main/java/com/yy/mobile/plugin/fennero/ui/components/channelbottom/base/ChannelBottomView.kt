package com.yy.mobile.plugin.fennero.ui.components.channelbottom.base

/**
 * 底部挂件更新视图时传入的容器接口。
 */
interface ChannelBottomView
