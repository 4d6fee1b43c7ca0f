/*
 * A BaseGameApi that hands out the fake-loading view, which may be null.
 */
package com.duowan.mobile.basemedia.api.template

import ServiceLocator2.BaseGameApi

/**
 * 假加载（loading动画）视图的提供者
 */
interface FakeLoadingHost : BaseGameApi {

    fun getFakeLoadingView(): FakeLoadingView?
}
