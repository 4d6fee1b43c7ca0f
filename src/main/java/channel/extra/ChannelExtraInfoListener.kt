/*
 * ChannelExtraInfoManager calls this with the Bundle that was passed to notifyExtraInfoReset.
 */
package channel.extra

import android.os.Bundle

interface ChannelExtraInfoListener {
    fun onResetChannelExtraInfoBundle(bundle: Bundle)
}
