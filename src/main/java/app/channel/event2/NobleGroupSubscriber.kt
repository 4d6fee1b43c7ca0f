package app.channel.event2

import ServiceLocator2.BaseGameApi

//贵族组订阅服务契约
interface NobleGroupSubscriber : BaseGameApi {
    //订阅组和应用程序id的关系
    fun subscribeGroupAndAppId()
    //取消订阅组和应用程序id的关系
    fun unSubscribeGroupAndAppId()
}
