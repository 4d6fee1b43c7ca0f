/*
 * Holds a context string and a list of response uids, and both can be replaced. Each accessor
 * calls LogInjectManager.info with its name; setters also pass the new value.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelUserStructUpdateEventArgs(private var context: String, private var rspUids: MutableList<Long>) {

    /**
     * Returns the stored list itself, so edits made by one caller change what every other holder
     * sees.
     */
    fun getRspUids(): MutableList<Long> {
        LogInjectManager.info("Inject_ChannelUserStructUpdateEventArgs", arrayOf<Any?>("getRspUids"))
        return rspUids
    }

    fun setContext(context: String) {
        LogInjectManager.info("Inject_ChannelUserStructUpdateEventArgs", arrayOf<Any?>("setContext", context))
        this.context = context
    }

    fun setRspUids(rspUids: MutableList<Long>) {
        LogInjectManager.info("Inject_ChannelUserStructUpdateEventArgs", arrayOf<Any?>("setRspUids", rspUids))
        this.rspUids = rspUids
    }

    fun getContext(): String {
        LogInjectManager.info("Inject_ChannelUserStructUpdateEventArgs", arrayOf<Any?>("getContext"))
        return context
    }
}
