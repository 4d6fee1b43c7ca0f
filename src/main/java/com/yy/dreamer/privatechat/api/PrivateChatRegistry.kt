/*
 * Keeps one process-wide set of collaborators that the private chat screens read back as nullable
 * properties: host, sender, marker, rich-text renderer, statistics reporter, user info provider, a
 * Context and a click listener. Each setter except setClickListener returns the registry, so setup
 * can be chained. Callers that read a property before its setter has run get null, and getContext
 * throws instead.
 */
package com.yy.dreamer.privatechat.api

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

@SuppressLint("StaticFieldLeak")
object PrivateChatRegistry {

    private const val TAG = "PrivateChatApi"

    /**
     * This is not stored here: each read returns PrivateChatBehaviorApi.INSTANCE again.
     */
    val behaviorApi: PrivateChatBehaviorContract
        get() = PrivateChatBehaviorApi.INSTANCE

    /**
     * Each property can only be written through its setter, which replaces any earlier value.
     */
    var hostApi: PrivateChatHost? = null
        private set
    var eventApi: PrivateChatSender? = null
        private set
    var sessionApi: PrivateChatMarker? = null
        private set
    var textApi: RichTextRenderer? = null
        private set
    var statusApi: StatisticsReporter? = null
        private set
    var userApi: UserInfoProvider? = null
        private set
    /**
     * The lint suppression on the object covers this field: the Context passed in stays referenced
     * until it is replaced.
     */
    private var context: Context? = null
    var clickListener: View.OnClickListener? = null
        private set

    fun setHostApi(api: PrivateChatHost): PrivateChatRegistry {
        PrivateChatRegistry.hostApi = api
        return this
    }

    fun setEventApi(api: PrivateChatSender): PrivateChatRegistry {
        eventApi = api
        return this
    }

    fun setSessionApi(api: PrivateChatMarker): PrivateChatRegistry {
        sessionApi = api
        return this
    }

    fun setTextApi(api: RichTextRenderer): PrivateChatRegistry {
        textApi = api
        return this
    }

    fun setStatusApi(api: StatisticsReporter): PrivateChatRegistry {
        statusApi = api
        return this
    }

    fun setUserApi(api: UserInfoProvider): PrivateChatRegistry {
        userApi = api
        return this
    }

    fun setContext(context: Context): PrivateChatRegistry {
        this.context = context
        return this
    }

    /**
     * setContext must run first, or this throws a RuntimeException rather than returning null.
     */
    fun getContext(): Context {
        if (context == null) {
            throw RuntimeException("you need init by context")
        }
        return context!!
    }

    /**
     * This setter accepts null to clear the listener and returns nothing, so it cannot be chained.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

}
