/*
 * Plays queued speech files one at a time. add, update and remove change the FIFO queue and then
 * call next, which starts the head entry by posting RoomUserEnterTTSEvent with its file path. The
 * playing flag blocks further starts until nextRunnable fires on the main looper, clears the flag
 * and calls next again.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

import android.os.Handler
import android.os.Looper
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.event.RoomUserEnterTTSEvent
import com.yy.mobile.plugin.fennero.core.tts.TtsUtils
import com.yy.mobile.util.log.Logger
import java.util.concurrent.LinkedBlockingDeque

object TTSDecisionPlayer {
    private val TAG = "[声音主播]"
    private val queue = LinkedBlockingDeque<ActionParam>()
    private var playing = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val nextRunnable = Runnable {
        this.playing = false
        next()
    }

    // 入列
    fun add(id: String, type: ACTION, filePath: String) {
        Logger.info(TAG,"[加入队列]$id")
        queue.addLast(ActionParam(id, type, filePath))
        next()
    }


    fun getDoAction(): LinkedBlockingDeque<ActionParam> {
        return this.queue
    }

    fun getMHandler():Handler{
        return mainHandler
    }
    fun getNextRunnable():Runnable{
        return nextRunnable
    }

    fun isPlaying():Boolean{
        return playing
    }

    fun next() {
        if (playing) {
            Logger.info(TAG,"[next][正在播放]")
            return
        }

        // An entry whose file path is still empty holds back the whole queue until update fills it
        // in.
        if (queue.size > 0 && queue.first.filePath.isNotEmpty()) {
            val action = queue.pollFirst()
            action?.apply {
                Logger.info(TAG,"[队列播放]" + queue.size + "--" + action.id)
                EventBus.getDefault().post(RoomUserEnterTTSEvent(action.filePath))
                playing = true
                // File length in seconds plus two seconds, so a 5 s file gives 7000 ms; the delay
                // is capped at 600000 ms.
                val time = 2000 + (TtsUtils.getMp3Length(action.filePath)) * 1000L
                this@TTSDecisionPlayer.mainHandler.removeCallbacks(nextRunnable)
                this@TTSDecisionPlayer.mainHandler.postDelayed(nextRunnable, time.coerceAtMost(600000))
            }

        }
    }

    fun remove(id: String) {
        Logger.info(TAG,"[移除队列]$id")
        queue.removeIf { it.id == id }
        next()
    }


    /**
     * Changing the flag does not by itself start the next entry; next must be called.
     */
    fun setPlaying(b:Boolean){
        playing = b
    }

    // 更新入列
    fun update(id: String, filePath: String) {
        Logger.info(TAG,"[更新队列]$id")
        queue.firstOrNull { it.id == id }?.filePath = filePath
        next()
    }




}
