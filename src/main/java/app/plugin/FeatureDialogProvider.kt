/*
 * Registers a FeatureDialogApi with Darts that always reports the feature dialog should not be
 * used.
 */
package app.plugin

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.FeatureDialogApi

@DartsRegister(dependent = FeatureDialogApi::class)
class FeatureDialogProvider : FeatureDialogApi {
    override fun shouldUseFeatureDialog(): Boolean = false
}
