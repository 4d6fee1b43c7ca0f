/*
 * Supplies the loading view for the video template: each call logs the request and builds an
 * OldTemplateVideoLoadingView for the given context, returned as a LoadingAnimationView.
 */
package app.newslide

import app.loading.LoadingAnimationView as LoadingFactory
import android.content.Context
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.watchlive.loading.oldtemplate.OldTemplateVideoLoadingView
import com.duowan.mobile.basemedia.watchlive.template.LoadingViewFactory as FactoryLoadingProvider
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = FactoryLoadingProvider::class)
class FactoryLoadingCtrlImpl: FactoryLoadingProvider {
    override fun factoryLoadingImpl(context: Context): LoadingFactory{
        LogInjectManager.info("Inject_FactoryLoadingCtrlDiversity", arrayOf<Any?>("factoryLoadingImpl", context))
        // A fresh view is built on every call and nothing is cached, so each caller owns its
        // instance.
        return OldTemplateVideoLoadingView(context)
    }
}
