/*
 * Registers a fallback LoadingViewFactory that supplies the old-template video loading view.
 */
package app.torderen

import android.content.Context
import app.loading.LoadingAnimationView
import com.duowan.mobile.basemedia.watchlive.loading.oldtemplate.OldTemplateVideoLoadingView
import com.duowan.mobile.basemedia.watchlive.template.LoadingViewFactory
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = LoadingViewFactory::class)
class LoadingViewFactoryDefault : LoadingViewFactory {
    /**
     * Builds a new OldTemplateVideoLoadingView on each call, bound to the given context and
     * returned as a LoadingAnimationView.
     */
    override fun factoryLoadingImpl(context: Context): LoadingAnimationView {
        return OldTemplateVideoLoadingView(context)
    }
}
