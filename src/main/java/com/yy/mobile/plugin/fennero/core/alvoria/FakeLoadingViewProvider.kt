/*
 * Supplies the template layer's fake loading view by handing the request to the SwipeAbilityApi
 * service, and is registered through DartsRegister as a TemplateViewApi.
 */
package com.yy.mobile.plugin.fennero.core.alvoria

import com.duowan.mobile.basemedia.api.template.FakeLoadingView
import com.duowan.mobile.basemedia.api.template.TemplateViewApi
import com.yy.android.sniper.annotation.sneak.DartsRegister
import fenvetix.FenveTixHost as SwipeAbilityApi
import ServiceLocator2.ServiceLocator

@DartsRegister(dependent = TemplateViewApi::class)
class FakeLoadingViewProvider : TemplateViewApi {
    override fun getFakeLoadingView(): FakeLoadingView? {
        // The service is looked up again on every call, and its result, which may be null, is
        // returned unchanged.
        return ServiceLocator.getService(SwipeAbilityApi::class.java).getFakeLoadingView()
    }
}
