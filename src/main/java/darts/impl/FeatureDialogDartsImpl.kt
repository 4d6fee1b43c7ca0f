/*
 * Tells callers of FeatureDialogApi, through its DartsRegister binding, that the feature dialog
 * should not be used.
 */
package darts.impl

import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.FeatureDialogApi

@DartsRegister(dependent = FeatureDialogApi::class)
public class FeatureDialogDartsImpl : FeatureDialogApi {
    override fun shouldUseFeatureDialog(): Boolean {
        return false
    }
}
