package commoncomponents

import app.lifecycle.CommonComponentsListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the channel's common components have been loaded or unloaded, while it
 * is attached to a channel.
 */
class ChannelNavigator {

    private val listeners = CopyOnWriteArrayList<CommonComponentsListener>()
    private var attached = false

    fun attach() {
        attached = true
    }

    fun detach() {
        attached = false
    }

    fun addListener(listener: CommonComponentsListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: CommonComponentsListener) {
        listeners.remove(listener)
    }

    fun onCommonComponentsLoaded() {
        if (attached) listeners.forEach { it.onCommonComponentsLoaded() }
    }

    fun onCommonComponentsUnloaded() {
        if (attached) listeners.forEach { it.onCommonComponentsUnloaded() }
    }
}
