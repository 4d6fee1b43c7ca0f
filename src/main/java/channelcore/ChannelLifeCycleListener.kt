package channelcore

import android.content.Intent

/**
 * Told of the channel page's life: created, destroyed, and each new intent it gets.
 */
interface ChannelLifeCycleListener {
    fun onCreate()

    fun onDestroy()

    fun onNewIntent(intent: Intent?)
}
