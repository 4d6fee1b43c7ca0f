package freedata

import com.yy.mobile.util.pref.CommonPref

/**
 * Whether to tell the user that the mobile data they use is not free: until they have seen the
 * tip, which the "free_data_tips_shown" preference records.
 */
object FreeDataHelper {
    private const val KEY_TIPS_SHOWN = "free_data_tips_shown"

    @JvmStatic
    fun shouldShowFreeDataTips(): Boolean = !CommonPref.getInstance().getBoolean(KEY_TIPS_SHOWN, false)

    @JvmStatic
    fun onFreeDataTipsShown() {
        CommonPref.getInstance().putBoolean(KEY_TIPS_SHOWN, true)
    }
}
