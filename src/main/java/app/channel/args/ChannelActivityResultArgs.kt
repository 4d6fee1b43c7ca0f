/*
 * Holds the request code, result code and optional Intent of an activity result. Each getter first
 * logs its own name under one shared LogInjectManager tag, then returns the value fixed at
 * construction.
 */
package app.channel.args

import android.content.Intent

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelActivityResultArgs(
    private val requestCodeValue: Int,
    private val resultCodeValue: Int,
    private val dataValue: Intent?
) {
    fun getRequestCode(): Int {
        LogInjectManager.info("Inject_IChannelOnResultFromChannelActivityArgs", arrayOf<Any?>("getRequestCode"))
        return requestCodeValue
    }

    fun getResultCode(): Int {
        LogInjectManager.info("Inject_IChannelOnResultFromChannelActivityArgs", arrayOf<Any?>("getResultCode"))
        return resultCodeValue
    }

    /**
     * Data may be null, as an activity result can come back without an Intent.
     */
    fun getData(): Intent? {
        LogInjectManager.info("Inject_IChannelOnResultFromChannelActivityArgs", arrayOf<Any?>("getData"))
        return dataValue
    }
}
