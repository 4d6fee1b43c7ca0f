/*
 * Host contract that tracks the current DreamerBaseFenveTix, a swipe on/off flag with change
 * listeners, and a FakeLoadingView.
 */
package dreamer.swipe.view

import base.BaseModule
import com.duowan.mobile.basemedia.api.template.FakeLoadingView
import com.yy.mobile.plugin.fennero.ui.channeltemplate.DreamerBaseFenveTix

/** 房间 Host */
interface DreamerRoomHost : BaseModule {
    fun currentBaseFenveTix(): DreamerBaseFenveTix?
    fun updateDreamerBaseFenveTix(baseFenveTix: DreamerBaseFenveTix)
    /**
     * Signals that the given instance is being destroyed.
     */
    fun onDreamerBaseFenveTixDestroy(baseFenveTix: DreamerBaseFenveTix)

    fun updateSwipeViewSwipeAbility(canSwipe: Boolean)
    fun getSwipeViewSwipeAbility(): Boolean
    /**
     * Pairs with unregisterSwipeAbilityListener; the listener's single callback takes the new
     * canSwipe value.
     */
    fun registerSwipeAbilityListener(listener: SwipeAbilityListener)
    fun unregisterSwipeAbilityListener(listener: SwipeAbilityListener)

    /**
     * Accepts nullable views, and getFakeLoadingView may also return null.
     */
    fun updateFakeLoadingView(fakeLoadingView: FakeLoadingView?)
    fun removeFakeLoadingView(fakeLoadingView: FakeLoadingView?)
    fun getFakeLoadingView(): FakeLoadingView?

    /**
     * 判断登录用户是不是房主
     */
    fun loginUserIsOWer(): Boolean
}
