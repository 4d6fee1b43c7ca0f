/*
 * Holds a single flag that makes TTSDecision.makeDecision drop all input while it is set. lock
 * sets it and unlock() clears it at once. unlock with a positive number of seconds, if the flag is
 * still set, schedules the clear on the main looper and replaces any earlier pending clear.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import android.os.Handler
import android.os.Looper
import com.yy.mobile.util.log.Logger

object TTSDecisionLock {


    private val TAG = "[声音主播]"

    // 解锁时间--- 在解锁时间到了之后, 这个锁自动解锁
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getLock():Boolean{
        return locked
    }

    fun lock() {
        Logger.info(TAG,"[锁]")
        locked = true
    }

    fun unlock(time: Long = 0L) {

        if (time == 0L) {
            Logger.info(TAG,"[解锁]$time")
            locked = false
            return
        }
        if (locked) {
            Logger.info(TAG,"[待解锁]$time 秒")

            if(time > 0L) {
                mainHandler.removeCallbacks(unlockRunnable)
                mainHandler.postDelayed(unlockRunnable, time * 1000)
            }
        }
    }

    private var locked = false
    private var unlockRunnable = object : Runnable {
        override fun run() {
            unlock()
        }
    }




}
