package com.yy.mobile.plugin.fennero.ui

/**
 * 把频道事件（进房成功、离开、房间分类变化）转给 [handler] 的订阅者基类，
 * 子类声明 @BusEvent 方法并在 onEventBind 中绑定
 */
abstract class EventHandler(
    protected val handler: ChannelEventHandler
) : ChannelUiBase(handler)
