/*
 * Sends a protobuf request again and again through the given sending function. After each send,
 * run reschedules itself on YYTaskExecutor using the current interval, and it keeps doing so until
 * stop is called. startImmediately clears the stop flag and sends at once. updateMsg swaps the
 * request that later sends use. updateInterval restarts the schedule with a new delay.
 */
package com.yy.mobile.plugin.fennero.core.noble

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.google.protobuf.nano.MessageNano
import com.yy.mobile.nano.NobleVipSeat as AudioMicApi
import com.yy.mobile.plugin.fennero.ui.components.utils.SvcApp
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

import io.reactivex.FlowableEmitter

internal class HeartRunnable constructor(
    private var interval: Long,
    private var msg: AudioMicApi.Request,
    private val sendPbFunc: (appId: Int, uri: Int, req: MessageNano, callback: FlowableEmitter<out MessageNano>?, timeout: Long) -> Any,
) : Runnable {

    /**
     * Written by stop and read by run, which may be on other threads. Both methods hold the same
     * lock, so run cannot check the flag as false and reschedule itself after stop has already
     * cancelled.
     */
    @Volatile
    private var stopped = false

    fun startImmediately() {
        
        LogInjectManager.info("Inject_HeartRunnable", arrayOf<Any?>("startImmediately"))
Logger.info("HeartRunnable", "startImmediately $interval")
        stopped = false
        // Cancelling first drops any pending run, so a restart does not leave two chains of sends.
        YYTaskExecutor.cancel(this)
        YYTaskExecutor.execute(this, 0)
    }

    fun stop() {
        
        LogInjectManager.info("Inject_HeartRunnable", arrayOf<Any?>("stop"))
Logger.info("HeartRunnable", "stop $interval")
        synchronized(this) {
            stopped = true
            YYTaskExecutor.cancel(this)
        }
    }

    fun updateInterval(interval: Long) {
        
        LogInjectManager.info("Inject_HeartRunnable", arrayOf<Any?>("updateInterval", interval))
Logger.info("HeartRunnable", "updateInterval $interval")
        // The next send waits the full new interval from this call, say 30000 ms, not from the
        // last send.
        YYTaskExecutor.cancel(this)
        YYTaskExecutor.execute(this, interval)
        this.interval = interval
    }

    fun updateMsg(msg : AudioMicApi.Request){
        
        LogInjectManager.info("Inject_HeartRunnable", arrayOf<Any?>("updateMsg", msg))
this.msg = msg
    }

    override fun run() {
        
        LogInjectManager.info("Inject_HeartRunnable", arrayOf<Any?>("run"))
Logger.debug("HeartRunnable", "sendPbFunc $interval")
        // The callback is null and the timeout is 0, so no reply is handled here. The send comes
        // before the stop check, so a run that is already underway still sends once.
        sendPbFunc.invoke(SvcApp.VipHeatBeat.appid, msg.uri, msg, null, 0)
        synchronized(this) {
            if (!stopped) {
                YYTaskExecutor.execute(this, interval)
            }
        }
    }

}
