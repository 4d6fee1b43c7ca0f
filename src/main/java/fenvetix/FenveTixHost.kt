/*
 * Host-side contract for the DreamerBaseFenveTix template. It tracks the current template and its
 * destruction, a replaceable fake loading view and an owner check. It also exposes a swipe-enabled
 * flag whose changes reach listeners added through register and removed through unregister.
 */
package fenvetix

import ServiceLocator2.BaseGameApi
import com.duowan.mobile.basemedia.api.template.FakeLoadingView
import com.yy.mobile.plugin.fennero.ui.channeltemplate.DreamerBaseFenveTix

interface FenveTixHost : BaseGameApi {

    /**
     * The result is nullable, so a host may have no fake loading view at a given moment.
     */
    fun getFakeLoadingView(): FakeLoadingView?

    fun currentBaseFenveTix(): DreamerBaseFenveTix?

    fun updateDreamerBaseFenveTix(fenveTix: DreamerBaseFenveTix)

    fun onDreamerBaseFenveTixDestroy(fenveTix: DreamerBaseFenveTix)

    fun loginUserIsOWer(): Boolean

    fun getSwipeViewSwipeAbility(): Boolean

    fun updateSwipeViewSwipeAbility(canSwipe: Boolean)

    fun registerSwipeAbilityListener(listener: SwipeAbilityListener)

    fun unregisterSwipeAbilityListener(listener: SwipeAbilityListener)

    fun updateFakeLoadingView(fakeLoadingView: FakeLoadingView?)

    fun removeFakeLoadingView(fakeLoadingView: FakeLoadingView?)

}
