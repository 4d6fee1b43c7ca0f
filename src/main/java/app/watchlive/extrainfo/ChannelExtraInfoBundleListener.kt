/*
 * Callback through which ChannelExtraInfoManager.notifyListeners hands a reset channel extra-info
 * Bundle.
 */
package app.watchlive.extrainfo

import android.os.Bundle

interface ChannelExtraInfoBundleListener {

    fun onResetChannelExtraInfoBundle(bundle: Bundle)
}
